/*
 * Wraps Google Sign-In as a singleton with a NONE/LOADING/ERROR/COMPLETE state, and dispatches
 * GoogleStateChangedSignal whenever that state actually changes. The hooks onCreate, onStart,
 * onStop and onActivityResult are called from outside this class, and onCreate must come first
 * because it builds the sign-in clients and the GoogleApiClient. Silent sign-ins started in
 * onCreate, onStart and buildGoogleSignInClient, and the interactive result passed to
 * onActivityResult, all feed the stored name, email and state. signIn launches the interactive
 * intent when no silent result is ready at once. The profile getters ignore the stored fields and
 * read the last signed-in account on each call.
 */
package com.ye.googlewrapper.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.googlewrapper.utils.GoogleExitController;
import com.ye.googlewrapper.utils.Utils;

public class GoogleService implements SingleTon {
    public static final String TAG = "Y";
    /**
     * Request code of the interactive sign-in intent; onActivityResult handles only results that
     * carry it.
     */
    private static final int RC_SIGN_IN = 0;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built in onCreate with email, profile, id and two fixed scopes; its sign-in intent is the
     * one launched for interactive sign-in.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * True from the moment signIn launches the interactive intent until onActivityResult receives
     * its result; while it is set, connection failures and silent sign-in failures do not move the
     * state to ERROR.
     */
    private boolean mIntentInProgress;
    private ConnectionResult mConnectionResult;
    /**
     * Set by signIn, cleared when onCreate's silent sign-in completes, and written to the debug
     * log.
     */
    private boolean signInRequested;
    private Logger timeLog = Logger.create("GoogleService");
    /**
     * Starts at NONE; change it only through setState so that listeners are notified.
     */
    private State state = State.NONE;
    private String userName;
    /**
     * Source of the current Activity used to start intents, show toasts, write preferences and
     * scope the failure listener.
     */
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private final int REQUEST_CODE_RESOLVE_ERR;
    /**
     * Dispatcher taken from SignalsBag; setState calls it once per real state change.
     */
    private GoogleStateChangedSignal googleStateChangedSignal;
    private GoogleScopesAndApis scopesAndApis;
    private GoogleSigninScopesAndApis googleSigninScopesAndApis;
    /**
     * Client used for silent sign-in and sign-out: set in onCreate from the registered scopes,
     * then replaced in signIn by the fixed-scope client from buildGoogleSignInClient.
     */
    private GoogleSignInClient googleSiginInClient;
    private ApiException apiException;
    private String email;
    private GoogleExitController exitController;
    private GoogleApiClient googleApiClient;

    private boolean mIsResolving;
    /**
     * True only after a sign-in result came back RESULT_OK; cleared when a Play services error
     * cannot be resolved or its dialog is cancelled.
     */
    private boolean mShouldResolve;

    /**
     * Set only when getResult returns in handleSignInResult; a failed result leaves the previous
     * value in place.
     */
    private GoogleSignInAccount googleSignInAccount;


    /**
     * Null until onCreate builds and connects the client.
     */
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Returns googleSiginInClient, not the interactive mGoogleSignInClient; it is null until
     * onCreate or signIn runs.
     */
    public GoogleSignInClient getgoogleSignInClient() {
        return googleSiginInClient;
    }

    /**
     * Only fetches collaborators from Factory and SignalsBag; no Google client exists until
     * onCreate runs.
     */
    public GoogleService() {
        REQUEST_CODE_RESOLVE_ERR = 100;

        googleStateChangedSignal = (GoogleStateChangedSignal) SignalsBag.inject(GoogleStateChangedSignal.class).dispatcher;
        scopesAndApis = Factory.inject(GoogleScopesAndApis.class);
        googleSigninScopesAndApis = Factory.inject(GoogleSigninScopesAndApis.class);
        exitController = Factory.inject(GoogleExitController.class);

        mIsResolving = false;
        mShouldResolve = false;

    }

    /**
     * Progress dialog that the error handling in buildGoogleSignInClient cancels when it is
     * non-null.
     */
    private ProgressDialog dialog;

    /**
     * Reads the cached account on every call, so the result does not wait on state: null with no
     * account, an empty string with no photo, otherwise the URL text.
     */
    public String getImageUrl() {
        Log.e("IMAGEXXXX", "getImageUrl");
        // getLastSignedInAccount returns null when nobody is signed in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activityContext.getContext());
        if (account == null)
            return null;
        // No photo gives "", the value the app stores for no picture.
        if (account.getPhotoUrl() == null)
            return "";
        String photoUrl = String.valueOf(account.getPhotoUrl());
        // A null Uri is handled above, before String.valueOf could turn it into "null".
        if (!photoUrl.isEmpty())
            return photoUrl;
        else
            return null;
    }

    /**
     * Returns null when no account is cached or the account carries no id; otherwise it returns
     * that id.
     */
    public String getUserID() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activityContext.getContext());
        if (account == null)
            return null;
        String id = account.getId();
        // Log.e throws on a null message, so the id is logged through String.valueOf.
        Log.e("userIDxx", String.valueOf(id));
        if (id != null)
            return id;
        else
            return null;
    }

    /**
     * Works like getUserID but returns the given name, or null when it is absent.
     */
    public String getFirstName() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activityContext.getContext());
        if (account == null)
            return null;
        String fName = account.getGivenName();
        if (fName != null)
            return fName;
        else
            return null;
    }

    /**
     * Family-name counterpart of getFirstName, with the same null rules.
     */
    public String getLastName() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activityContext.getContext());
        if (account == null)
            return null;
        String lName = account.getFamilyName();
        if (lName != null)
            return lName;
        else
            return null;
    }


    /**
     * Registered on googleApiClient in onCreate. A failure while the interactive flow is pending
     * is only logged; otherwise it is kept in mConnectionResult and the state becomes ERROR.
     */
    GoogleApiClient.OnConnectionFailedListener connectionFailCallbacks = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.e("dddddd",connectionResult.toString());


            timeLog.d("onConnectionFailed", "mIntentInProgress", mIntentInProgress, "signInRequested", signInRequested, "result", connectionResult);
            if (!mIntentInProgress) {


                mConnectionResult = connectionResult;
                setState(State.ERROR);
            }

        }
    };


    /**
     * Replaces googleSiginInClient, then starts the interactive flow unless a new silent sign-in
     * task has already succeeded. Task.isSuccessful is false for a task that has not finished, so
     * a sign-in still pending also leads to the intent. onCreate must run first, because the
     * intent comes from mGoogleSignInClient.
     */
    public void signIn() {
        googleSiginInClient = buildGoogleSignInClient();
        signInRequested = true;
        boolean hasContext = activityContext.getContext() != null;
        timeLog.d("signIn", "connecting", googleSiginInClient.silentSignIn().isSuccessful(), "hasResolution", true, "hasContext", hasContext);
        if (!googleSiginInClient.silentSignIn().isSuccessful() && hasContext) {
            mIntentInProgress = true;
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            activityContext.getContext().startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Needs googleSiginInClient from onCreate or signIn. Access is revoked only after sign-out
     * finishes, and the state goes to NONE without waiting for the revoke task; userName and email
     * are kept.
     */
    public void signOut() {
        timeLog.d("signOut");
        googleSiginInClient.signOut().addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        googleSiginInClient.revokeAccess();
                        setState(State.NONE);
                    }
                });

    }


    void onCreate() {
        timeLog.d("onCreate");


        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/youtube.upload"))
                .requestId()
                .build();
        // This client only supplies interactive sign-in intents, in signIn and in the error
        // handling of buildGoogleSignInClient.
        mGoogleSignInClient = GoogleSignIn.getClient(G.app, gso);


        // The second client requests DEFAULT_SIGN_IN plus every scope registered at this moment;
        // scopes registered later take effect only when onCreate runs again.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        for (Scope scope : googleSigninScopesAndApis.scopes)
            builder.requestScopes(scope);
        googleSiginInClient = GoogleSignIn.getClient(G.app, builder.build());
        // The client of the APIs registered for sign-in (Drive's files, Plus) that getGoogleApiClient
        // hands out; a failure to connect is reported as ERROR.
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(G.app)
                .addOnConnectionFailedListener(connectionFailCallbacks);
        for (Api<? extends Api.ApiOptions.NotRequiredOptions> api : googleSigninScopesAndApis.apis)
            apiClientBuilder.addApi(api);
        googleApiClient = apiClientBuilder.build();
        googleApiClient.connect();

        // The complete listener fires on failure too; only a successful silent sign-in sets
        // COMPLETE, and the failure listener may set ERROR.
        googleSiginInClient.silentSignIn().addOnCompleteListener(
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        timeLog.d("Connected");
                        // Cleared whether the silent sign-in succeeded or failed.
                        signInRequested = false;
                        if (task.isSuccessful())
                            setState(State.COMPLETE);
                    }
                }).addOnFailureListener(activityContext.getContext(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception connectionResult) {
                // Runs alongside the complete listener on failure; because it was added with an
                // Activity, Play services removes it when that activity stops.
                timeLog.d("onConnectionFailed", "mIntentInProgress", mIntentInProgress, "signInRequested", signInRequested, "result", connectionResult);
                if (!mIntentInProgress) {
                    setState(State.ERROR);
                }
            }
        });


    }

    void onStart() {
        // LOADING notifies listeners; the silent sign-in result below ends it, unless a sign-in
        // result has ended it first.
        setState(State.LOADING);
        googleSiginInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    // Name and email are set before setState so that signal listeners read the new
                    // values.
                    setUserName(task.getResult().getDisplayName());
                    email = task.getResult().getEmail();
                    setState(State.COMPLETE);
                } else if (state == State.LOADING) {
                    setState(State.ERROR);
                }
            }
        });
    }

    void onStop() {
        if (googleSiginInClient != null) {
            // Resets the state only if a fresh silent sign-in task is already complete, which is
            // typically true just when a cached result exists. The account stays signed in.
            if (googleSiginInClient.silentSignIn().isComplete()) {
                setState(State.NONE);
            }
        }
    }

    void onDestroy() {
    }

    /**
     * Only RC_SIGN_IN results are processed; any other request code is ignored.
     */
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {

        if (requestCode == RC_SIGN_IN) {
            // Records whether the flow returned RESULT_OK; the account itself is judged from the
            // intent below.
            mShouldResolve = (responseCode == Activity.RESULT_OK);
            mIsResolving = false;
            // The interactive sign-in is over, so its returned result decides the state.
            mIntentInProgress = false;
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            handleSignInResult(task);
        }
    }

    /**
     * getResult(ApiException.class) rethrows the ApiException of a failed task; other exception
     * types are not caught here. On success it stores name and email, writes email to preferences
     * under "email", and sets COMPLETE even if the account is null.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            this.googleSignInAccount = account;
            // Signed in successfully
            if (account != null) {
                setUserName(account.getDisplayName());
                email = account.getEmail();
                Utils.storeToPrefrences(activityContext.getContext(), "email", email);
            }

            setState(State.COMPLETE);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            if (e.getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                timeLog.d("onConnectionFailed", "mIntentInProgress", mIntentInProgress, "signInRequested", signInRequested, "result", e);
                // Suppressed while an interactive sign-in is marked in progress; mIntentInProgress
                // is set in signIn and cleared when its result returns.
                if (!mIntentInProgress) {
                    apiException = e;
                    setState(State.ERROR);
                }
            } else {
                // Any other status code, such as SIGN_IN_REQUIRED, records the exception and sets
                // ERROR without a guard.
                apiException = e;
                setState(State.ERROR);
            }
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Set on each successful sign-in; signOut and onStop leave it in place.
     */
    public String getEmail() {
        return email;
    }

    /**
     * NONE is the start value and is also set after signOut or onStop, LOADING is set only by
     * onStart, ERROR follows a failure, and COMPLETE follows a sign-in.
     */
    public enum State {
        NONE,
        LOADING,
        ERROR,
        COMPLETE
    }

    /**
     * Does nothing when the new state equals the current one, so NONE -> LOADING -> LOADING
     * dispatches the signal once. It runs on the caller's thread, which for the task listeners
     * here is the main thread.
     */
    public void setState(State state) {
        timeLog.d("State changed:", this.state, "->", state);
        if (this.state == state) return;
        this.state = state;
        googleStateChangedSignal.handleGoogleStateChanged();
    }

    /**
     * Builds a client with a fixed scope list that ignores registered scopes and is bound to the
     * current activity context, then starts a silent sign-in. The client is returned before that
     * sign-in's outcome arrives.
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInClient googleSignInClient;

        GoogleSignInOptions googleSignInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("profile"))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                        .requestScopes(new Scope("email"))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/youtube.upload"))
                        .build();
        googleSignInClient = GoogleSignIn.getClient(activityContext.getContext(), googleSignInOptions);
        googleSignInClient.silentSignIn().addOnCompleteListener(
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        // An unsuccessful silent sign-in leaves the state unchanged here.
                        if (task.isSuccessful()) {
                            try {
                                GoogleSignInAccount account = task.getResult(ApiException.class);

                                if (account != null) {
                                    setUserName(account.getDisplayName());
                                    email = account.getEmail();
                                    Utils.storeToPrefrences(activityContext.getContext(), "email", email);
                                }

                                setState(State.COMPLETE);
                            } catch (ApiException e) {
                                // The ApiException status code indicates the detailed failure reason.
                                switch (e.getStatusCode()) {
                                    case CommonStatusCodes.SIGN_IN_REQUIRED:
                                    case CommonStatusCodes.INVALID_ACCOUNT:
                                        android.util.Log.i(TAG, "User not signed in. Disabling photo syncing.");
                                        Utils.showToast(activityContext.getContext(), "User not signed in.");
                                        if (dialog != null)
                                            dialog.cancel();
                                        break;
                                    case CommonStatusCodes.NETWORK_ERROR:
                                        Utils.showToast(activityContext.getContext(), "Network Lost");
                                        if (dialog != null)
                                            dialog.cancel();
                                        break;
                                    case CommonStatusCodes.INTERNAL_ERROR:
                                        android.util.Log.i(TAG, "Google service unavailable.");
                                        Utils.showToast(activityContext.getContext(), "Google service unavailable");
                                        if (dialog != null)
                                            dialog.cancel();
                                        break;
                                    case CommonStatusCodes.API_NOT_CONNECTED:
                                        Utils.showToast(activityContext.getContext(), "Google Service Disconnected");

                                        if (e.getStatusCode() != CommonStatusCodes.API_NOT_CONNECTED && !mIsResolving && mShouldResolve) {
                                            mIsResolving = true;
                                            mIsResolving = false;
                                            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                                            activityContext.getContext().startActivityForResult(signInIntent, RC_SIGN_IN);
                                        }
                                        if (dialog != null)
                                            dialog.cancel();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });
        return googleSignInClient;
    }

    /**
     * For a user-recoverable code it shows the Play services error dialog with request code 0, and
     * cancelling that dialog clears mShouldResolve. A code that cannot be recovered is logged and
     * also clears mShouldResolve.
     */
    private void displayError(int errorCode) {
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            GooglePlayServicesUtil.getErrorDialog(errorCode,
                    activityContext.getContext(),
                    0,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            android.util.Log.w(TAG, "Google Play services resolution cancelled");
                            mShouldResolve = false;
                            android.util.Log.i(TAG, "Signed out");
                        }
                    }).show();
        } else {

            android.util.Log.e(TAG, "Google Play services error could not be resolved: "
                    + errorCode);
            mShouldResolve = false;
            android.util.Log.i(TAG, "Signed out");
        }
    }

    /**
     * Display name from the last successful sign-in; null before one, and not cleared by signOut.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Does not dispatch the state signal; listeners learn of a new name only through a later
     * setState.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
