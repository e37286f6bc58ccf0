/*
 * Drives the settings screen. It wires tap handlers for a video-management link, the version
 * label, a support mail row and the privacy policy, and it shows and changes Google and Facebook
 * sign-in state. initGoogle redraws the Google row on every resume and on each
 * GoogleStateChangedSignal. A completed Google sign-in stores profile fields in the shared
 * preferences file and starts the push-registration chain. A Facebook login first fetches the
 * profile with Volley, saves it through showJSON, then enters the same chain: getToken, then
 * displayFirebaseRegId, then postLoginRequest, which sends userDetailsAggregate on a background
 * thread. Each provider's sign-out resets the stored profile to defaults only when the other
 * provider is not still signed in.
 */
package com.evlalio.your_voice.settings.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.signals.ToolBarChangedSignal;
import com.evlalio.your_voice.settings.view.signals.ShowSettingSignal;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.developers.view.signals.ShowDevelopersScreenSignal;
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.requests.PostLoginRequest;
import com.ye.scoregame.login.view.signals.ParseJSON;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.ye.scoregame.utils.Sizes;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShowSettingSignal, which SettingsRegistrar routes to this class, and is marked
 * SingleTon for the framework's injection.
 */
public class SettingsScreen extends BaseScreen implements ShowSettingSignal, SingleTon {

    private Toolbar toolBar;

    /**
     * Dispatcher used in onResume to hand this screen's toolbar to listeners of toolbar changes.
     */
    private ToolBarChangedSignal toolBarChangedSignal = SignalsBag.inject(ToolBarChangedSignal.class).dispatcher;
    private ShowDevelopersScreenSignal showDevelopersScreenSignal = SignalsBag.inject(ShowDevelopersScreenSignal.class).dispatcher;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private GoogleService googleService = Factory.inject(GoogleService.class);
    /**
     * Shared login state; its Google and Facebook flags decide whether a sign-out in one provider
     * wipes the stored profile.
     */
    private LoginModule loginModule = Factory.inject(LoginModule.class);

    LinearLayout Privacy;
    TextView rl_developers;

    LoginButton loginButton;

    String imageurl;
    /**
     * Name of the private preferences file that holds the stored profile (USERNAME, IMAGEURL,
     * userid, isGoogle, isFacebook, isSkip), the location values and device_id.
     */
    public static final String MyPREFERENCES= "GFlOGIN";
    SharedPreferences sharedpreferences;
    MarshmellowPermission marshMallowPermission;
    /**
     * When true, the Google sign-in tap does not ask for GET_ACCOUNTS again.
     */
    private boolean isPermissionAlreadyDenied;


    AccessTokenTracker accessTokenTracker;

    /**
     * Chooses the provider branch in userDetailsAggregate: set true when the Google state is
     * COMPLETE and false on Facebook login success.
     */
    boolean isGoogle = false;
    String City, State, Country;

    String accesstoken;
    /**
     * Profile address built from the access token in the Facebook login callback, then fetched by
     * sendRequest.
     */
    String JSON_URL;
    String facebookid,facebookemail,facebookusername,facebookgender,firstname,lastname;

    /**
     * Created by getToken. Each call replaces it with a new object, so earlier registrations keep
     * pointing at the old instance.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Map<String,String> mParams;


    @Override
    protected void initContentView() {
        setContentView(R.layout.settings_screen_layout);
    }

    @Override
    protected void onCreate() {
        // Only tablets are locked to portrait here.
        if (Sizes.isTablet()) {
            this.setOrientation(Orientation.PORTRAIT);
        }

        // Opened before anything else so every callback registered below finds it set.
        sharedpreferences = activityContext.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        toolBar = findViewById(R.id.toolbar);

        this.initYoutube();

        this.initVersionCode();


        this.initDevelopers();

        this.initPrivacy();

        loginCode();




        // Reacts to Facebook token changes. A first token (old one null) is only logged; only a
        // change to a null current token runs the logout steps.
        accessTokenTracker = new AccessTokenTracker() {

            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.e("accessTokenTrackers","onCurrentAccessTokenChanged()");

                if (oldAccessToken == null) {
                    Log.e("accessTokenTrackers", "Log in Logic");
                }
                else if(currentAccessToken == null){
                    Log.e("accessTokenTrackers","Log out logic");
                    //Handle when logged out.

                    Log.e("facebookS","onFacebookLogout  setting");
                    loginModule.setFacebookLogin(false);
                    loginModule.setFbUserId("");

                    // The profile is reset only if Google is not also signed in, so a remaining
                    // Google session keeps its stored name and picture.
                    if(!loginModule.isGoogleLoggedIn()) {
                        loginModule.setComplete(false);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // isSkip true marks the user as not logged in; each sign-in path sets it
                        // back to false.
                        editor.putBoolean("isSkip", true);
                        editor.putString("userid", "");
                        editor.putString("USERNAME", "Your Voice");
                        editor.putString("IMAGEURL", "");
                        editor.putBoolean("isGoogle", false);
                        editor.commit();
                    }

                }
            }
        };

        // Change delivery starts only here, after the callback above is in place.
        accessTokenTracker.startTracking();
    }

    /**
     * Opens the privacy policy page in whichever app handles a view intent, started from the root
     * view's context.
     */
    private void initPrivacy(){
        Privacy = findViewById(R.id.privacy_setting);

        Privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intr = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/Legal/PrivacyPolicy.html"));
                getRootView().getContext().startActivity(intr);
            }
        });
    }



    /**
     * Starts a mail composer to support with a fixed subject. When no mail app exists, the
     * ActivityNotFoundException is swallowed and the tap does nothing.
     */
    private void initDevelopers(){
        rl_developers = findViewById(R.id.rl_developers);

        rl_developers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent stain = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "support@mail.example"));
                    stain.putExtra(Intent.EXTRA_SUBJECT, "User from Your Voice app");
                    activityContext.getContext().startActivity(stain);

                }catch (ActivityNotFoundException e){
                    // Problem mailing
                }

            }
        });
    }

    /**
     * Shows a fixed version string rather than one read from the package, and opens the app's
     * store listing when tapped.
     */
    private void initVersionCode(){
        TextView versionCode = findViewById(R.id.version);

        versionCode.setText("Version: 4.00.895");

        versionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intr = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evlalio.your_voice"));
                getLayoutInflater().getContext().startActivity(intr);

            }
        });
    }

    /**
     * Logs a settings_screen/youtube analytics event before opening the video management page
     * through openUrl.
     */
    private void initYoutube(){
        findViewById(R.id.manageYoutubeVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsEventBuilder().setCategory("settings_screen").setAction("youtube").execute();

                openUrl("https://www.youtube.com/my_videos");
            }
        });
    }

    /**
     * Tries Chrome first by pinning the intent's package. If that throws
     * ActivityNotFoundException, clearing the package lets the system pick any handler. The retry
     * is outside the try, so a device with no handler at all throws from here.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");

        try {
            activityContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null);
            activityContext.getContext().startActivity(intent);
        }
    }

    /**
     * Rebuilds the Google row from googleService.getState(): placeholder text for LOADING, a
     * sign-in action for NONE or ERROR, and profile storage, push registration and a sign-out
     * action for COMPLETE. Each call replaces the tap listener, so only the latest state's action
     * runs.
     */
    private void initGoogle() {
        TextView googleSignIn = findViewById(R.id.googleSignIn);
        // Resets the listener to do nothing. LOADING keeps this; the other states install their
        // own below.
        googleSignIn.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        switch (googleService.getState()) {

            case LOADING:
                googleSignIn.setText("Loading google settings...");
                break;
            // NONE falls through to ERROR, so both show the sign-in action and log a failed
            // sign-in event.
            case NONE:

            case ERROR:
                googleSignIn.setText("Sign in to Google");
                googleSignIn.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // silentSignIn returns a Task that may still be running, and isSuccessful
                        // is false for an unfinished task. So the interactive path below runs
                        // unless a finished successful result is already there.
                        Task<GoogleSignInAccount> task = googleService.getgoogleSignInClient().silentSignIn();
                        if (task.isSuccessful()) {
                        } else {
                            // silent sign in failed, use interactive sign-in
                            if (ContextCompat.checkSelfPermission(activityContext.getContext(),
                                    Manifest.permission.GET_ACCOUNTS)
                                    == PackageManager.PERMISSION_GRANTED) {
                                googleService.signIn();
                            } else {
                                if (!isPermissionAlreadyDenied) {
                                    // The permission is requested only while
                                    // isPermissionAlreadyDenied is false. The request code is 8.
                                    ActivityCompat.requestPermissions(activityContext.getContext(), new String[]{Manifest.permission.GET_ACCOUNTS}, 8);
                                }
                            }
                        }
                    }
                });
                // Logged on every NONE or ERROR redraw, which includes each resume.
                GoogleFbEvent.signInEvent(EventConstants.GOOGLE, false, "Failed connecting to Google",
                        EventConstants.LOGIN, EventConstants.getVersionCode(getLayoutInflater().getContext()));
                break;

            // Because initGoogle runs on each resume, this branch repeats on every return to the
            // screen. It re-stores the profile, re-sends both analytics events and restarts the
            // token chain each time.
            case COMPLETE:
                isGoogle = true;
                loginModule.setGoogleLogin(true);
                loginModule.setUserId(googleService.getUserID());
                String name = googleService.getFirstName().toString();
                String imageurl = googleService.getImageUrl().toString();
                String profileid = googleService.getUserID();

                Log.e("getUserID","google : " + googleService.getUserID());
                Log.e("imageurl",imageurl);

                // Facebook keeps priority: while it is signed in, its stored name, picture and id
                // are not overwritten by Google's.
                if (!loginModule.isFacebookLoggedIn()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("USERNAME", name);
                    editor.putString("IMAGEURL", imageurl);
                    editor.putString("userid", profileid);
                    editor.putBoolean("isGoogle", true);
                    editor.commit();
                }

                GoogleFbEvent.signInEvent(EventConstants.GOOGLE, true, "", EventConstants.LOGIN,
                        EventConstants.getVersionCode(getLayoutInflater().getContext()));

                try {
                    // The receiver is registered both before and after getToken because getToken
                    // creates a new receiver object; the first call registers whatever receiver
                    // existed before, and is skipped on first use, when there is none.
                    if (mRegistrationBroadcastReceiver != null)
                        LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
                    getToken();
                    LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e("Error ",e.getMessage());
                }
                new AnalyticsEventBuilder().setCategory("Google_Login").setAction("success").execute();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // isSkip false marks a signed-in user.
                editor.putBoolean("isSkip", false);
                editor.commit();

               googleSignIn.setText("Sign out from Google");
               // Clears the Google flags first, then writes the default profile only if Facebook
               // is not signed in. This mirrors the Facebook logout path in the token tracker.
               googleSignIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleService.signOut();
                        loginModule.setGoogleLogin(false);
                        loginModule.setGoogleUserId("");


                        if(!loginModule.isFacebookLoggedIn()) {
                            loginModule.setComplete(false);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putBoolean("isSkip", true);
                            editor.putString("userid", "");
                            editor.putString("USERNAME", "Your Voice");
                            editor.putString("IMAGEURL", "");
                            editor.putBoolean("isGoogle", false);
                            editor.commit();
                        }

                    }
                });
                break;
        }
    }


    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        super.onRegisterToSignals(signalsHelper);
        // Every Google state change redraws the Google row through initGoogle.
        signalsHelper.addListener(GoogleStateChangedSignal.class, new GoogleStateChangedSignal() {
            @Override
            public void handleGoogleStateChanged() {
                 initGoogle();
            }
        });
    }

    @Override
    protected void onConfigurationPLChanged(boolean b) {

    }


    /**
     * Fetches JSON_URL with a new Volley queue on each call. On success, showJSON saves the
     * profile before getToken, so the login post started down that chain can read the Facebook
     * fields. An error only shows a toast with the Volley message.
     */
    public void sendRequest(){

        StringRequest stringRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                        Log.e("responseXXX",response);
                        getToken();
                        // Registers the receiver that getToken just created, for
                        // registrationComplete broadcasts.
                        LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getLayoutInflater().getContext(),error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(getLayoutInflater().getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the country, city and regionName keys into Country, City and State, then stores them
     * in preferences. getString throws on a missing key; for example, with regionName absent,
     * Country and City are already set but the commit is skipped, so nothing is stored.
     */
    public void getJson(String str) {
        JSONObject json = null;
        try {
            json = new JSONObject(str);
            Country = json.getString("country");
            City = json.getString("city");
            State = json.getString("regionName");

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Country", Country);
            editor.putString("City",City);
            editor.putString("State",State);
            editor.commit();

            Log.e("Country",Country);
            Log.e("City",City);
            Log.e("State",State);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the parsed profile into the fields that userDetailsAggregate reads for the facebook
     * provider. It builds the picture address from the id, then stores name, id and picture with
     * isFacebook true.
     */
    public void showJSON(String json){
        ParseJSON pj = new ParseJSON(json);
        pj.parseJSON();

        facebookemail=  pj.getEmail();
        facebookgender=  pj.getGender();
        facebookid= pj.getId();
        facebookusername= pj.getUsername();
        firstname= pj.getFirstname();
        lastname =  pj.getLastname();

        imageurl = "https://graph.facebook.com/v2.8/" + facebookid + "/picture?type=large";

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("USERNAME", facebookusername);
        editor.putString("userid",facebookid);
        editor.putString("IMAGEURL",imageurl);
        editor.putBoolean("isFacebook",true);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this screen's toolbar over on each resume, then redraws the Google row for the
        // current state.
        toolBarChangedSignal.onToolBarChanged(toolBar);
        initGoogle();
    }

    @Override
    public void onShow() {
        replaceScreen();
    }

    @Override
    public String getScreenName() {
        return "Settings";
    }




    /**
     * Any result routed here restarts interactive Google sign-in.
     */
    @Override
    public void onActresult() {
        googleService.signIn();
    }



    /**
     * Sends the login post on a named background thread. userDetailsAggregate runs on that thread,
     * so the request carries field values as they are when it runs, and it may carry null when
     * login is not complete.
     */
    private void postLoginRequest(){

        Log.e("postLoginRequestXXXXXX","PostLoginRequest Start");
        new Thread(new Runnable() {
            public void run() {
                Log.e("postLoginRequestXXXXXX","PostLoginRequest Run");

                new PostLoginRequest()
                        .setUserDetails(activityContext.getContext(),userDetailsAggregate())
                        .setSuccessListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("PostLoginRequestponse",response);
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("ss","PostLoginRequest onError");
                            }
                        })
                        .execute();
            }
        }, "PostLoginRequest Thread"
        ).start();

    }

    /**
     * Returns null when loginModule reports login not complete, or when anything inside throws.
     * With isGoogle true, data comes from googleService at call time. Otherwise it uses the
     * Facebook fields filled by showJSON, which must run first. Country and City come from the
     * values stored by getJson, defaulting to empty strings.
     */
    private UserDetails userDetailsAggregate() {
        try {
            UserDetails userDetails = new UserDetails();

            if (!loginModule.isComplete()) return null;

            String Country = sharedpreferences.getString("Country", "");
            String City = sharedpreferences.getString("City","");

            Log.e("sharedpreferencesXXXX",Country);

            userDetails.setCountry(Country);

            if (isGoogle) {
                userDetails.setProvider("google");
                userDetails.setUser_identifier(googleService.getUserID());
                userDetails.setPicture_url(googleService.getImageUrl());
                userDetails.setFirst_name(googleService.getFirstName());
                userDetails.setLast_name(googleService.getLastName());
                userDetails.setEmail(googleService.getEmail());
                userDetails.setCity(City);
                userDetails.setUsername(googleService.getUserName());


                Log.e("sharedpreferencesXXXX","google");
            } else {
                userDetails.setProvider("facebook");
                userDetails.setUser_identifier(facebookid);
                userDetails.setPicture_url(imageurl);
                userDetails.setFirst_name(firstname);
                userDetails.setLast_name(lastname);
                userDetails.setEmail(facebookemail);
                userDetails.setCity(City);
                // Only the Facebook branch sets a gender, through setGenre.
                userDetails.setGenre(facebookgender);
                userDetails.setUsername(facebookusername);

                Log.e("sharedpreferencesXXXX","facebook");
            }

            return userDetails;
        }
        catch (Exception ex){
            return null;
        }
    }


    /**
     * Replaces the receiver, then calls displayFirebaseRegId at once. The login post therefore
     * runs now and again each time a registered receiver gets a registrationComplete broadcast.
     * Registrations in this class use only the registrationComplete filter.
     */
    public void getToken(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction()
                        .equals("registrationComplete")) {
                    // subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Re-reads the stored registration id and sends the login details again.
                    displayFirebaseRegId();

                } else if (intent.getAction()

                        .equals("pushNotification")) {
                    // new push notification is received

                    String massage = intent.getStringExtra("message");

                    // Shows the pushed message text in a long toast.
                    Toast.makeText(getLayoutInflater().getContext(), "Push notification: " + massage, Toast.LENGTH_LONG)
                            .show();
                }
            }
        };
        displayFirebaseRegId();
    }


    /**
     * Reads regId from the ah_firebase preferences (null if absent) and copies it to device_id,
     * then posts the login details. A null id removes device_id, since putString with null acts as
     * remove.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getLayoutInflater().getContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e("TAG", "Firebase reg id: " + regId);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("device_id", regId);
        editor.commit();

        postLoginRequest();
    }


    /**
     * The button is hidden but still gets its read permissions and callback. Its results reach
     * this callback only through MainActivity.callbackManager.
     */
    private void loginCode(){
        loginButton = findViewById(R.id.login_button);
        loginButton.setVisibility(View.GONE);
        loginButton.setReadPermissions("email", "public_profile",  "user_friends");
        loginButton.registerCallback(MainActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                boolean isLoggedIn = false;
                AccessToken accessTokenn = AccessToken.getCurrentAccessToken();
                // Success is checked again against the current token; a null or expired token is
                // logged as a failure and nothing changes.
                isLoggedIn = accessTokenn != null && !accessTokenn.isExpired();
                if (isLoggedIn){
                    Log.e("loginButton", isLoggedIn+ " sucess");
                    isGoogle = false;
                    loginModule.setFacebookLogin(true);
                    loginModule.setUserId(loginResult.getAccessToken().getUserId());
                    accesstoken = AccessToken.getCurrentAccessToken().getToken();
                    Log.e("token", "access token received");
                    // The token goes into the query string of the profile address that sendRequest
                    // fetches.
                    JSON_URL = "https://graph.facebook.com/v3.1/me?access_token="+accesstoken;

                    try {
                        if (mRegistrationBroadcastReceiver != null)
                            LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
                        // sendRequest is asynchronous, so the registrations around it only see a
                        // receiver from an earlier getToken, if any. The registration in its
                        // success callback covers the new one.
                        sendRequest();
                        if (mRegistrationBroadcastReceiver != null)
                            LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
                    } catch (Exception e){
                        e.printStackTrace();}
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("isSkip", false);
                    editor.commit();

                }else {
                    Log.e("loginButton", isLoggedIn+ " fail");
                }
            }

            // Cancel and error are only logged; no login state changes.
            @Override
            public void onCancel() {
                Log.e("loginButton", "onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("loginButton", "onError :: "+e);

            }
        });

    }



}
