/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthException: a token
 * could not be had for the account.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException() {
        super();
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
