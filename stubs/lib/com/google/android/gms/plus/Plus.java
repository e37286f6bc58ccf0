// Local stand-in for the unserved Google+ API (play-services-plus; Google+ is shut down). Plus.API
// plugs into the served GoogleApiClient; its client (the Drive stand-in's) needs no Play services
// and connects on the client's looper. No person is ever signed in here.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.model.people.Person;

/**
 * The Plus API for GoogleApiClient.Builder.addApi, its login scope, and the people and account
 * calls.
 */
public final class Plus {

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<Drive.ServiceClient, Api.ApiOptions.NoOptions>() {
                @Override
                public Drive.ServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new Drive.ServiceClient(context, looper, 2, "com.google.android.gms.plus.internal.IPlusService",
                            "com.google.android.gms.plus.service.START", settings, callbacks, failedListener);
                }
            }, new Api.ClientKey<Drive.ServiceClient>());

    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** The signed-in person; there is none. */
    public static final class People {
        private People() {
        }

        /** Always null: no person is signed in to Google+. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    /** The account the client signed in with; there is none. */
    public static final class Account {
        private Account() {
        }

        /** Always null: no account is signed in to Google+. */
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        /** Nothing to forget: no default account is kept. */
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        /**
         * Disconnects the client and answers success (there was no access to revoke); the answer
         * reaches its callback on the main thread.
         */
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}
