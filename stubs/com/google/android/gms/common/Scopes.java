/*
 * Stand-in for Google Play services' com.google.android.gms.common.Scopes: scope names.
 */
package com.google.android.gms.common;

public final class Scopes {

    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
