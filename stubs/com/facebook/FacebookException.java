/*
 * Stand-in for the Facebook SDK 4.x com.facebook.FacebookException.
 */
package com.facebook;

/**
 * Unlike the SDK, it has no cause-only or formatted-message constructor.
 */
public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
