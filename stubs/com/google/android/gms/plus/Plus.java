/*
 * Stand-in for Google Play services' Google+ entry point (com.google.android.gms.plus.Plus): the
 * API to build a client with, and the account and people calls, answered for the account a
 * connected GoogleApiClient signed in with (see GoogleApiClient.standInAccount). clearDefaultAccount
 * also stops silent sign-in: connect() then reports SIGN_IN_REQUIRED, as with no account on the
 * device, until the user signs in on the device again (GoogleApiClient.standInAccount).
 */
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class Account {
        private Account() {
        }

        /** The signed-in account's name (its e-mail); the client must be connected. */
        public String getAccountName(GoogleApiClient client) {
            return connectedAccount(client).accountName;
        }

        /** Forgets the account chosen for this app; the client must be connected. */
        public void clearDefaultAccount(GoogleApiClient client) {
            Log.d("Plus", "default account cleared: " + connectedAccount(client).accountName);
            GoogleApiClient.clearStandInAccount();
        }

        private GoogleApiClient.StandInAccount connectedAccount(GoogleApiClient client) {
            GoogleApiClient.StandInAccount account = client.getConnectedAccount();
            if (account == null) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            return account;
        }
    }

    public static final class People {
        private People() {
        }

        /** The signed-in person, or null when the client is not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            GoogleApiClient.StandInAccount account = client.getConnectedAccount();
            if (account == null) {
                return null;
            }
            return new Person(account.id, account.displayName);
        }
    }
}
