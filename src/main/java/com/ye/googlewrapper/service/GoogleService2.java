/*
 * Wraps Google sign-in and a GoogleApiClient in a singleton service driven by lifecycle calls, and
 * reports connection progress as a State whose changes fire GoogleStateChangedSignal. onCreate
 * builds a GoogleSignInClient and a client from injected scopes and APIs, and onStart connects
 * that client. signIn swaps in a Plus client and launches the sign-in intent, whose result comes
 * back through onActivityResult, which reconnects and reads the account. The profile getters,
 * signOut and the connection callbacks all act on whatever googleApiClient holds at call time.
 * onCreate must run before onStart or signIn, since googleApiClient and mGoogleSignInClient stay
 * null until then.
 */
package com.ye.googlewrapper.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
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

public class GoogleService2 implements SingleTon {

    private Logger timeLog = Logger.create("GoogleService");
    public static final String TAG = "Y";

    /**
     * The sign-in intent and the resolution started by resolveSignInError both use this request
     * code, so onActivityResult handles both the same way.
     */
    private static final int RC_SIGN_IN = 0;
    private ProgressDialog dialog;

    /**
     * NONE is the state before connecting and after a stop or sign-out, LOADING lasts from onStart
     * until a callback arrives, ERROR is set after a failure that no intent was handling, and
     * COMPLETE is set on connection.
     */
    public enum State {
        NONE, LOADING, ERROR, COMPLETE
    }


    /**
     * Changed only through setState, so every real transition reaches the signal's listeners.
     */
    private State state = State.NONE;

    /**
     * Created in onCreate; signIn takes its sign-in intent from here, so calling signIn before
     * onCreate fails.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * Auto-managed by the activity through enableAutoManage, so its connection follows that
     * activity's lifecycle rather than onStart and onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * The client every getter, connect and disconnect call uses; onCreate assigns it first, and
     * each signIn replaces it.
     */
    private GoogleApiClient googleApiClient;
    private final int REQUEST_CODE_RESOLVE_ERR = 100;

    private String userName;
    private String email;
    /**
     * Once true, connectionFailCallbacks stops recording failures and stops setting ERROR.
     */
    private boolean mIntentInProgress;

    /**
     * Last failure kept by connectionFailCallbacks; signIn reads its hasResolution only for
     * logging.
     */
    private ConnectionResult mConnectionResult = null;

    private GoogleStateChangedSignal googleStateChangedSignal = SignalsBag.inject(GoogleStateChangedSignal.class).dispatcher;
    private GoogleScopesAndApis scopesAndApis = Factory.inject(GoogleScopesAndApis.class);
    /**
     * Set by signIn and cleared when the client built in onCreate connects.
     */
    private boolean signInRequested;


    public GoogleService2() {

    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }


    /**
     * Receives the pending revoke result from signOut together with the callback to run on it.
     */
    private GoogleExitController exitController = Factory.inject(GoogleExitController.class);


    /**
     * Returns null when there is no current person, no image, or an image without a URL, and
     * returns the URL otherwise; Plus.PeopleApi needs googleApiClient to carry the Plus API and be
     * connected.
     */
    public String getImageUrl() {
        Log.e("IMAGEXXXX","getImageUrl");
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) {
            if (currentPerson.hasImage()) {
                Log.e("IMAGEXXXX","currentPerson");
                Person.Image image = currentPerson.getImage();
                if (image.hasUrl()) {

                    Log.e("IMAGEXXXX","image.hasUrl");

                    String url = image.getUrl();
                    if (url != null) {
                        Log.e("IMAGEXXXX","image not null "+ url);
                    }
                    else
                    {
                        // When the image reports a URL but getUrl gives null, the caller gets ""
                        // rather than null, so null from this method always means that no usable
                        // image was found.
                        url = "";
                    }
                    Log.e("IMAGEXXXX",url);
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the Plus client has no current person.
     */
    public String getUserID() {
        String Userid = null;
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) {
            Userid = currentPerson.getId();
        }
        return Userid;
    }

    /**
     * Returns null when there is no current person or the person has no name.
     */
    public String getFirstName() {
        String firstname = null;
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) {
            if (currentPerson.hasName()) {
                firstname = currentPerson.getName().getGivenName();
            }
        }
        return firstname;

    }

    /**
     * getGender value 0 maps to "Male" and every other value maps to "Female"; the result is null
     * only when there is no current person.
     */
    public String getGenre() {
        String gender = null;
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) {
            if(currentPerson.getGender() == 0) {
                gender = "Male";
            }
            else {
                gender = "Female";
            }
        }
        return gender;
    }

    /**
     * Null under the same conditions as getFirstName, but reads the family name.
     */
    public String getLastName() {
        String lastname = null;
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) {
            if (currentPerson.hasName()) {
                lastname = currentPerson.getName().getFamilyName();
            }
        }
        return lastname;
    }

    /**
     * Replaces googleApiClient with a new Plus client on every call, so the client built in
     * onCreate, with its injected scopes and callbacks, is dropped. The intent is launched when
     * the new client is not connecting and an activity context exists.
     */
    public void signIn() {
        googleApiClient = buildGoogleApiClient();
        // Flags the request for connectionFailCallbacks and for the connection callbacks built in
        // onCreate, whose onConnected clears it.
        signInRequested = true;
        // Both values feed the log below; only hasContext also gates the launch.
        boolean hasResolution = mConnectionResult != null && mConnectionResult.hasResolution();
        boolean hasContext = activityContext.getContext() != null;


        timeLog.d("signIn",
                "connecting",googleApiClient.isConnecting(),
                "hasResolution",hasResolution,
                "hasContext",hasContext
        );
        // The sign-in intent needs no earlier connection failure; the new client connects once
        // its result comes back.
        if (!googleApiClient.isConnecting() && hasContext) {
            // Set before the launch so that failures reported meanwhile by the client built in
            // onCreate are not recorded as ERROR.
            mIntentInProgress = true;
            // The result comes back through onActivityResult.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Needs activityContext.getContext() to be an activity; RC_SIGN_IN routes the result
            // into onActivityResult.
            activityContext.getContext().startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }


    /**
     * True only while the current googleApiClient is connected; googleApiClient is null until
     * onCreate or signIn assigns it.
     */
    public boolean isLeaderboardEnabled() {
        return (getGoogleApiClient().isConnected());
    }


    /**
     * Clears the default account right away and again once the revoke completes. The client is
     * reconnected only if it is still connected at that point; the state is reset to NONE either way.
     */
    public void signOut() {
        timeLog.d("signOut");
        // Plus.AccountApi calls need googleApiClient to hold the Plus API, as the client built by
        // signIn does.
        Plus.AccountApi.clearDefaultAccount(googleApiClient);
        exitController.addResult(
                Plus.AccountApi.revokeAccessAndDisconnect(googleApiClient),
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (googleApiClient.isConnected()) {
                            Plus.AccountApi.clearDefaultAccount(googleApiClient);
                            googleApiClient.disconnect();
                            // Disconnecting and then connecting restarts the connection after the
                            // default account has been cleared.
                            googleApiClient.connect();

                        }
                        setState(State.NONE);
                    }
                }
        );
    }

    /**
     * Releases nothing; clients are disconnected only in onStop and in the signOut callback.
     */
    void onDestroy() {

    }


    /**
     * Needs activityContext to hold the current activity already, because mGoogleApiClient is
     * built and auto-managed on it.
     */
    void onCreate() {
        timeLog.d("onCreate");

        // requestEmail makes the returned account carry the email that updateUI logs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Built on G.app rather than the activity.
        mGoogleSignInClient = GoogleSignIn.getClient(G.app, gso);

        mGoogleApiClient = new GoogleApiClient.Builder(activityContext.getContext())
                .enableAutoManage(activityContext.getContext() /* FragmentActivity */, null /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The main client is also built on G.app and gets the listeners defined below, so its
        // results drive the State.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(G.app);

        builder.addConnectionCallbacks(connectionCallbacks);
        builder.addOnConnectionFailedListener(connectionFailCallbacks);

        // Scopes are added first and then APIs; addApiIfAvailable lets the connection go ahead
        // without any API the device lacks instead of failing.
        for (Scope scope : scopesAndApis.scopes) {
            builder.addScope(scope);
        }

        for (Api api : scopesAndApis.apis) {
            builder.addApiIfAvailable(api);
        }

        // This client stays in use until signIn replaces it.
        googleApiClient = builder.build();
    }


    /**
     * LOADING is set before connect so that listeners see it ahead of any connection callback.
     */
    void onStart() {
        setState(State.LOADING);
        googleApiClient.connect();
    }


    /**
     * The null check covers onStop before onCreate; a client that is still connecting is left
     * alone and the state stays LOADING.
     */
    void onStop() {
        if (googleApiClient == null) return;
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            setState(State.NONE);

        }
    }


    /**
     * Failure listener for the client built in onCreate; failures are recorded only when no
     * sign-in intent has been launched.
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailCallbacks = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            Log.e("dddddd", result.toString());

            timeLog.d("onConnectionFailed",
                    "mIntentInProgress",mIntentInProgress,
                    "signInRequested",signInRequested,
                    "result",result
            );

            if (!mIntentInProgress) {
                mConnectionResult = result;
                setState(State.ERROR);
                if (signInRequested) {
                }
            }
        }
    };

    /**
     * True while a resolution started by resolveSignInError is pending; onActivityResult resets
     * it.
     */
    private boolean mIsResolving = false;
    /**
     * Set only by onActivityResult and cleared by displayError; the Plus client's failure listener
     * attempts a resolution only while it is true.
     */
    private boolean mShouldResolve = false;

    /**
     * Other request codes are ignored. For example, RESULT_OK sets mShouldResolve, so a later
     * failure on the Plus client triggers resolveSignInError, while RESULT_CANCELED clears it, so
     * such failures are only logged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            mShouldResolve = (resultCode == Activity.RESULT_OK);
            mIsResolving = false;

            // Connecting only when no attempt is running avoids a second, overlapping connect.
            if (!googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
            
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            // Calls the Task overload, which turns the returned intent into an account or an
            // ApiException.
            handleSignInResult(task);
        }
    }


    /**
     * getResult(ApiException.class) throws on a failed sign-in, and that path passes null to
     * updateUI, which then does nothing.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> aTask) {
        try {
            GoogleSignInAccount account = aTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    /**
     * Only logs; nothing is stored and the State is not changed here.
     */
    private void updateUI(@Nullable GoogleSignInAccount account) {
        if (account != null) {

            Log.e("AccountNamexx", account.getDisplayName());
            Log.e("Gmailxx", account.getEmail());

        }
    }


    /**
     * On success, stores the account email that getEmail returns; on failure, email is left
     * unchanged.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("handleSignInResult", "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            email = signInAccount.getEmail();

            Log.e("email", "display email: " + signInAccount.getEmail());
        }

    }

    /**
     * Callbacks for the client built in onCreate: connecting clears the sign-in request and sets
     * COMPLETE, and a suspension reconnects at once.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {

            timeLog.d("Connected");

            signInRequested = false;
            setState(State.COMPLETE);
        }

        @Override
        public void onConnectionSuspended(int i) {

            timeLog.d("Connection Suspended");
            // Reconnects googleApiClient, which may already be the Plus client if signIn has run
            // since.
            googleApiClient.connect();

        }
    };

    public State getState() {
        return state;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Repeated states are logged but not dispatched. For example, LOADING then LOADING fires
     * nothing, while LOADING then COMPLETE fires the signal once.
     */
    public void setState(State aState) {
        timeLog.d("State changed:",state,"->",aState);
        if (state == aState) return;
        state = aState;
        googleStateChangedSignal.handleGoogleStateChanged();
    }


    /**
     * Builds a client on the current activity with the Plus API and the profile, plus.me and email
     * scopes; its callbacks fill in the user name and email.
     */
    private GoogleApiClient buildGoogleApiClient() {

        return new GoogleApiClient.Builder(activityContext.getContext())
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
                .addScope(new Scope("email"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                        Log.i("Connected", "Connected!!!");
                        // Reads through the googleApiClient field, which points at this client
                        // once signIn has assigned it.
                        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);

                        if (currentPerson != null) {
                            Log.i(TAG, "Userinfo" + currentPerson.getDisplayName());

                            setUserName(currentPerson.getDisplayName());

                            Log.i(TAG, "Userinfo" + currentPerson.getGender());


                            // The account name is kept as email and also saved to preferences
                            // under the "email" key.
                            email = Plus.AccountApi.getAccountName(googleApiClient);
                            Utils.storeToPrefrences(activityContext.getContext(),"email",email);
                        }
                        // COMPLETE is set even when no current person was returned.
                        setState(State.COMPLETE);

                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Only the network-lost and service-disconnected causes show a toast; any
                        // cause cancels the dialog if one exists.
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                            Utils.showToast(activityContext.getContext(), "Network Lost");
                            if (dialog != null) dialog.cancel();

                        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                            Utils.showToast(activityContext.getContext(), "Google Service Disconnected");
                            if (dialog != null) dialog.cancel();
                        }
                        if (dialog != null) dialog.cancel();

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

                        // Checked in order: an unavailable API only warns, and otherwise a
                        // resolution is tried only when one is wanted and none is pending.
                        if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE) {
                            // An API requested for GoogleApiClient is not available on this device.
                            Log.w(TAG, "API Unavailable.");
                        } else if (!mIsResolving && mShouldResolve) {
                            // Not resolving yet and resolution is wanted, so attempt it.
                            resolveSignInError(result);
                        } else {
                            // Reached both while a resolution is pending and when mShouldResolve
                            // is false.
                            Log.w(TAG, "Already resolving.");
                        }
                        if (dialog != null)
                            dialog.cancel();
                    }
                })
                .build();

    }


    /**
     * The resolution uses RC_SIGN_IN, so its result also returns through onActivityResult, which
     * resets mIsResolving and reconnects.
     */
    private void resolveSignInError(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activityContext.getContext(), RC_SIGN_IN);
                // Set only after the launch succeeds, so a send failure leaves it false.
                mIsResolving = true;
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Sign in intent could not be sent.", e);
                mIsResolving = false;
                googleApiClient.connect();

                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
            }
        } else {
            // Google Play services wasn't able to provide an intent for some
            // error types, so we show the default Google Play services error
            // dialog.
            displayError(result.getErrorCode());
        }
    }



   /**
    * For a recoverable error, shows the Play services dialog, and cancelling it clears
    * mShouldResolve; an unrecoverable error clears it at once, so later failures on the Plus
    * client are only logged.
    */
   private void displayError(int mErrorCode){
        if (GooglePlayServicesUtil.isUserRecoverableError(mErrorCode)) {
            GooglePlayServicesUtil.getErrorDialog(mErrorCode, activityContext.getContext(), 0,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.w(TAG, "Google Play services resolution cancelled");
                            mShouldResolve = false;
                            Log.i(TAG, "Signed out");
                        }
                    }).show();
        } else {
            Log.e(TAG, "Google Play services error could not be resolved: " + mErrorCode);
            mShouldResolve = false;
            Log.i(TAG, "Signed out");
        }
    }


    public String getUserName() {
        return userName;
    }

    /**
     * Called from the Plus client's onConnected with the person's display name.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
