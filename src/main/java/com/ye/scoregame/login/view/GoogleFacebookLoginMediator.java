/*
 * Runs the sign-in view of the login flow: it loops a bundled background video, looks up the
 * user's country, city and region from an IP geolocation service into the "GFlOGIN" preferences,
 * and wires the Skip, privacy, Facebook and Google taps. A Google COMPLETE state or a Facebook
 * success stores profile data in the same preferences. Then getToken() and displayFirebaseRegId()
 * copy the messaging registration id to "device_id", and postLoginRequest() sends UserDetails from
 * a background thread. The isGoogle flag, set by whichever provider succeeded last, tells
 * userDetailsAggregate() whether to read GoogleService or the Facebook fields that showJSON()
 * fills. Skip and both successful logins leave through moveNext(), which calls the replaceable
 * nextCallback.
 */
package com.ye.scoregame.login.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ye.activity.BaseActivity;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.Mediator;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.R;
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.requests.PostLoginRequest;
import com.ye.scoregame.login.view.signals.ParseJSON;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFacebookLoginMediator extends Mediator {
    MarshmellowPermission marshMallowPermission;
    /**
     * The default does nothing, so moveNext() only navigates once the owner assigns its own
     * callback, as LoginScreen does right after create().
     */
    public NextCallback nextCallback = new NextCallback()
    {

        @Override
        public void onNext() {

        }
    };
    /**
     * Spinner shown while the Google state is LOADING and hidden again on ERROR or COMPLETE.
     */
    private View progress;
    private GoogleService googleService = Factory.inject(GoogleService.class);
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private Logger logger = Logger.create("LoginProcess");
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private TextView next;
    private TextView privacy;
    /**
     * Null until getToken() first runs; each getToken() call replaces it with a new receiver, and
     * the registration calls register whatever instance it holds at that moment.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public static final int MULTIPLE_REQUEST_ONE = 9;
    /**
     * While true, a Google tap without GET_ACCOUNTS granted asks for nothing and starts no
     * sign-in.
     */
    private boolean isPermissionAlreadyDenied;
    /**
     * Same file name as LoginScreen.MyPREFERENCES, so both read one store; keys written here
     * include USERNAME, IMAGEURL, userid, isGoogle, isFacebook, isSkip, Country, City, State, city
     * and device_id.
     */
    public static final String MyPREFERENCES = "GFlOGIN" ;
    SharedPreferences sharedpreferences;
    MarshmellowPermission marshmellowPermission = new MarshmellowPermission(activityContext.getContext());
    public GoogleFacebookLoginMediator()
    {
        // signalsHelper is the helper that sigininTask() adds its Google state listener to and
        // that onDestroy() clears.
        signalsHelper = new SignalsHelper();
    }

/**
 * Set by getJson() from the IP lookup reply, which also persists them under the same capitalised
 * keys.
 */
String City;
String State;
String Country;


    @Override
    protected void initContentView() {
        setContentView(R.layout.login_google_facebook_layout);

    }
    /**
     * Public so LoginScreen can pause and restart playback from its own onPause() and onResume();
     * null until onCreate() runs.
     */
    public VideoView myVideoview ;
    @Override
    protected void onCreate() {

        Log.e("OncreateGF","oncreate; google facebook");
        // Opened first because the IP lookup callback and the login and Skip handlers all write to
        // this store.
        sharedpreferences = activityContext.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        progress = findViewById(R.id.progressBar);

        myVideoview = (VideoView) findViewById(R.id.videoView);
        String uriPath = "android.resource://" + getLayoutInflater().getContext().getPackageName() + "/" + R.raw.yv;
     Uri  uri = Uri.parse(uriPath);
        myVideoview.setVideoURI(uri);

        // loop the background video
        myVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting from onCompletion replays the clip from the start each time it ends.
                myVideoview.start();
            }



        });

        // The lookup is asynchronous; if a login finishes before it answers,
        // userDetailsAggregate() reads whatever Country and City the preferences held before, or
        // "".
        getCountrycity();
        initNext();

        initPrivacy();


        View facebookInner = findViewById(R.id.facebookLogin);
        RelativeLayout facebookBtn = (RelativeLayout) findViewById(R.id.facebookSignInLayout);
        facebookBtn.setVisibility(View.GONE);
        View facebook = (View) facebookInner.getParent();
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginClickCode();
            }
        });
        // silentSignIn() returns a Task whose isSuccessful() is true only once it has finished and
        // succeeded, so a still-pending silent attempt counts as unsuccessful here and the tap
        // handler is attached; only an already finished silent sign-in leaves the Google button
        // without one.
        if (!googleService.getgoogleSignInClient().silentSignIn().isSuccessful()) {

            View google = findViewById(R.id.googleSignIn);
        View goo = (View) google.getParent();
        goo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("LoginClickxx", "Click");
                // Sign-in needs GET_ACCOUNTS; when it is missing this tap only requests it, with
                // request code 8, and sigininTask() is not started.
                if (ContextCompat.checkSelfPermission(activityContext.getContext(),
                        android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    sigininTask();

                } else {
                    if (!isPermissionAlreadyDenied)
                        ActivityCompat.requestPermissions(activityContext.getContext(), new
                                String[]{Manifest.permission.GET_ACCOUNTS}, 8);

                }
            }
        });
           }
    }
    /**
     * Reverse-geocodes one address and stores its first address line under the lowercase key
     * "city", a different key from the "City" that getJson() writes and userDetailsAggregate()
     * reads.
     */
    private void getCity(double latitude, double longitude){

        Geocoder gcd = new Geocoder(activityContext.getContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String city =  addresses.get(0).getAddressLine(0);
        Log.e("city",city);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("city", city);
        editor.commit();
    }

    /**
     * Each call replaces the previous call's GoogleStateChangedSignal listener, so one tap's
     * handler runs at a time. onDestroy() removes it.
     */
    private void sigininTask() {

        new AnalyticsEventBuilder().setCategory("Google_Login").setAction("click").execute();

        signalsHelper.removeAll();

        // The listener reads googleService.getState() on each change instead of receiving the
        // state as an argument; NONE only logs.
        signalsHelper.addListener(GoogleStateChangedSignal.class, new GoogleStateChangedSignal() {

            @Override
            public void handleGoogleStateChanged() {
                switch (googleService.getState()) {
                    case NONE:
                        Log.e("Statexx", "" + googleService.getState());
                        break;
                    case LOADING:
                        progress.setVisibility(View.VISIBLE);
                        Log.e("Statexx", "" + googleService.getState());
                        break;
                    case ERROR:
                        Log.e("Statexx", "" + googleService.getState());
                        progress.setVisibility(View.GONE);
                        new AnalyticsEventBuilder().setCategory("Google_Login").setAction("fail").execute();

                        Toast.makeText(G.app, "Failed connecting to Google", Toast.LENGTH_LONG).show();

                        // Reports the failed Google sign-in with its reason and the app's version
                        // code.
                        GoogleFbEvent.signInEvent(EventConstants.GOOGLE, false, "Failed connecting to Google", EventConstants.LOGIN, EventConstants.getVersionCode(getLayoutInflater().getContext()));

                        break;
                    case COMPLETE:
                        Log.e("Statexx", "" + googleService.getState());

                        // Makes userDetailsAggregate() build Google details; a later Facebook
                        // success sets it back to false.
                        isGoogle = true;
                        progress.setVisibility(View.GONE);
                        loginModule.setGoogleLogin(true);
                        loginModule.setUserId(googleService.getUserID());

                        String name = googleService.getFirstName().toString();
                        String imageurl = googleService.getImageUrl().toString();
                        String userid = googleService.getUserID();
                        Log.e("imageurl", imageurl+" noooooo");

                        SharedPreferences.Editor editor = sharedpreferences.edit();


                        // USERNAME, IMAGEURL and userid are the same keys showJSON() writes for
                        // Facebook, so the provider that logged in last overwrites the other's
                        // values.
                        editor.putString("USERNAME", name);
                        editor.putString("IMAGEURL", imageurl);
                        editor.putString("userid", userid);
                        editor.putBoolean("isGoogle", true);
                        editor.commit();

                        GoogleFbEvent.signInEvent(EventConstants.GOOGLE, true, "", EventConstants.LOGIN, EventConstants.getVersionCode(getLayoutInflater().getContext()));

                        // Any exception from receiver registration, getToken() or the post it
                        // starts is only logged, and moveNext() below still runs.
                        try{
                            // mRegistrationBroadcastReceiver is created inside getToken(). On a
                            // first login this registration is therefore skipped, and only the
                            // second registration, after getToken(), uses a real receiver.
                            if (mRegistrationBroadcastReceiver != null)
                                LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                            // getToken() creates the receiver and synchronously reaches
                            // displayFirebaseRegId(), which stores device_id and starts the login
                            // post thread before this call returns.
                            getToken();

                            // The receiver created just now reruns displayFirebaseRegId(), and so
                            // posts the login again, on each "registrationComplete" broadcast.
                            LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                        }catch(Exception e){
                            e.printStackTrace();
                            logger.e("Error send login request",e.getMessage());
                        }

                        // Runs right after the post thread starts, so the flow moves on without
                        // waiting for the server's answer.
                        moveNext();
                        new AnalyticsEventBuilder().setCategory("Google_Login").setAction("success").execute();

                        // A real login clears the isSkip flag that the Skip tap sets.
                        SharedPreferences.Editor editors = sharedpreferences.edit();

                        editors.putBoolean("isSkip", false);


                        editors.commit();

                        break;
                    default:
                        break;
                }
            }

        });
        // Sign-in starts only after the listener is in place, so LOADING and every later state
        // change reach it.
        googleService.signIn();
    }

    /**
     * Turns the two-letter code from getUserCountry() into a display name in the default locale
     * and stores it under "Country", the key getJson() also writes; for example "fr" becomes
     * "France" when the default locale is English.
     */
    private void getCountry() {
        String country = getUserCountry(getLayoutInflater().getContext());
        Locale loc = new Locale("", country);
        String  country1 = loc.getDisplayCountry();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Country", country1);
        editor.commit();
    }




    /**
     * Calls the owner's callback first, then logs a skip event whenever the Next label shows the
     * skip string; initNext() sets that text, so the event also fires after a successful login
     * while the label is unchanged.
     */
    private void moveNext() {
        nextCallback.onNext();
        if(next.getText().toString().equals(G.app.getString(R.string.skip))){
            new AnalyticsEventBuilder().setCategory("FB_Google_login").setAction("skip").execute();
        }
    }

    private void initNext() {
        next = (TextView) findViewById(R.id.next);
        next.setText(R.string.skip);

        // The listener sits on the label's parent, so a tap anywhere in that container counts.
        View nextView = (View) next.getParent();
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("skip","set true");
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // The flag is committed before moveNext() hands control to the callback.
                editor.putBoolean("isSkip", true);
                editor.commit();
                moveNext();

            }
        });

    }

    private void initPrivacy() {
        privacy = (TextView) findViewById(R.id.privacy);

        View nextView = (View) privacy.getParent();
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/Legal/PrivacyPolicy.html"));
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for that URL,
                // started from the root view's context.
                getRootView().getContext().startActivity(browserIntent);

            }
        });

    }

    /**
     * Builds and sends the request on a new named thread, so userDetailsAggregate() runs off the
     * main thread and reads fields that the UI callbacks set; the server's reply is only logged.
     */
    private void postLoginRequest() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                new PostLoginRequest()
                        .setUserDetails(
                        activityContext.getContext(), userDetailsAggregate())
                        .setSuccessListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                logger.d("PostLoginRequest onResponse", response);
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                logger.d("PostLoginRequest onError");
                            }
                        })
                        .execute();
            }
        }, "PostLoginRequest Thread").start();


    }

    /**
     * Returns null when loginModule reports the login incomplete or when any exception is thrown
     * while filling the details; otherwise isGoogle picks the data source.
     */
    private UserDetails userDetailsAggregate() {
       try{
       UserDetails userDetails = new UserDetails();
        if(!loginModule.isComplete())
        {
            return null;
        }

       // "Country" and "City" come from the IP lookup or getCountry(), defaulting to "" when
       // neither has written them yet.
       String country = sharedpreferences.getString("Country", "");
           String city = sharedpreferences.getString("City", "");
       userDetails.setCountry(country);
        if(isGoogle) {

            userDetails.setProvider("google");
            userDetails.setUser_identifier(googleService.getUserID());
            userDetails.setPicture_url(googleService.getImageUrl());
            userDetails.setFirst_name(googleService.getFirstName());
            userDetails.setLast_name(googleService.getLastName());
            userDetails.setEmail(googleService.getEmail());
            userDetails.setCity(city);
            userDetails.setUsername(googleService.getUserName());

        }else {
            // These Facebook fields are the ones showJSON() fills from the Graph response; before
            // that response arrives they are still null.
            userDetails.setProvider("facebook");
            userDetails.setUser_identifier(facebookid);
            userDetails.setPicture_url(imageurl);
            userDetails.setFirst_name(firstname);
            userDetails.setLast_name(lastname);
            userDetails.setEmail(facebookemail);
            userDetails.setCity(city);
            userDetails.setGenre(facebookgender);
            userDetails.setUsername(facebookusername);


        }

       return userDetails;
        }catch(Exception e){

        }
        return null;

    }



    /**
     * Clears the Google state listener; LoginScreen calls this from its own onDestroy().
     */
    public void onDestroy() {
        signalsHelper.removeAll();
    }

    /**
     * Set in the Facebook success handler only when the current access token has a token string;
     * sendRequest() fetches it.
     */
    public String JSON_URL;
    private Map<String, String> mParams;
    String accesstoken, facebookid;
    String facebookemail;
    String facebookgender;
    String firstname;
    String lastname;
    String imageurl;
    String facebookusername;



    /**
     * Fetches JSON_URL with a Volley GET; the response goes to showJSON() and then getToken()
     * starts the device id and login post chain, while an error only shows its message in a toast.
     */
    public void sendRequest() {

        StringRequest stringRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showJSON(response);
                        Log.e("response  cccc", response);

                        // showJSON() must run first because the post that getToken() starts reads
                        // the Facebook fields it sets.
                        getToken();
                        LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                new IntentFilter("registrationComplete"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getLayoutInflater().getContext(), error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(getLayoutInflater().getContext());
        requestQueue.add(stringRequest);


    }

    /**
     * Reads country, city and regionName from the IP lookup reply; commit() comes after all three
     * getString() calls, so a reply missing any of them throws JSONException and saves none of the
     * three.
     */
    public void getJson(String response) {

        JSONObject obj = null;
        try
        {
            obj = new JSONObject(response);

            Country = obj.getString("country");

            City = obj.getString("city");
            State = obj.getString("regionName");
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Country", Country);
            editor.putString("City", City);
            editor.putString("State", State);


            editor.commit();

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the parsed profile into the Facebook fields, builds the picture URL from the user id
     * with type=large, then stores the shared USERNAME, userid and IMAGEURL keys and sets
     * isFacebook.
     */
    public void showJSON(String json){

        ParseJSON pj = new ParseJSON(json);
        pj.parseJSON();
        facebookemail = pj.getEmail();
        facebookgender = pj.getGender();
        facebookid = pj.getId();
        facebookusername = pj.getUsername();
        firstname = pj.getFirstname();
        lastname = pj.getLastname();
        imageurl = "https://graph.facebook.com/v2.8/" + facebookid + "/picture?type=large";

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("USERNAME", facebookusername);
        editor.putString("userid", facebookid);
        editor.putString("IMAGEURL", imageurl);
        editor.putBoolean("isFacebook", true);
        editor.commit();
    }
    /**
     * Sends a GET to the IP geolocation endpoint; an error is ignored, so the preferences keep
     * whatever Country, City and State they already had.
     */
    private void getCountrycity() {
        String url = "http://ip-api.com/json";

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        getJson(response);
                        Log.e("responsedd", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Volley delivers these callbacks on the main thread, so getJson() writes the preferences
        // there.
        RequestQueue requestQueue = Volley.newRequestQueue(getLayoutInflater().getContext());
        requestQueue.add(stringRequest);


    }

    /**
     * False until a Google COMPLETE state sets it; a Facebook success sets it back to false.
     */
    boolean isGoogle = false;

    /**
     * Only creates the receiver without registering it, leaving that to the caller, then calls
     * displayFirebaseRegId() at once, so a login post goes out with whatever id is already stored.
     */
    public void getToken() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to `global` topic to receive app wide notifications


                    FirebaseMessaging.getInstance().subscribeToTopic("global");


                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");


                }
            }
        };

        displayFirebaseRegId();

    }

    /**
     * Reads regId from the separate "ah_firebase" store and copies it to device_id before posting
     * the login; with no stored id, putString() with null removes device_id instead of writing a
     * value.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getLayoutInflater().getContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString("device_id", regId);



        editor.commit();
        postLoginRequest();
    }


    /**
     * Public entry used by LoginScreen.onActresult() to rerun the Google sign-in.
     */
    public void pleaseLogin() {
        sigininTask();
    }
    /**
     * Prefers the SIM's country code and falls back to the network's code only on phones that are
     * not CDMA; each must be exactly two characters and is lowercased, e.g. SIM "US" gives "us".
     * Any exception, or no usable code, returns null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }
    /**
     * Each tap registers the result callback on the shared BaseActivity.callbackManager and then
     * starts the Facebook login with the public_profile and user_friends read permissions, so the
     * result comes back through that activity's callback manager.
     */
    private void facebookLoginClickCode() {




        new AnalyticsEventBuilder().setCategory("FB_login").setAction("click").execute();

        LoginManager.getInstance().registerCallback(BaseActivity.callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Log.d("Success", "Login");
                        isGoogle = false;
                        loginModule.setFacebookLogin(true);
                        loginModule.setUserId(loginResult.getAccessToken().getUserId());

                        // Without a token string, JSON_URL keeps its previous value for
                        // sendRequest().
                        if (AccessToken.getCurrentAccessToken().getToken() != null) {


                            accesstoken = AccessToken.getCurrentAccessToken().getToken();
                            JSON_URL = "https://graph.facebook.com/v2.8/me?access_token=" + accesstoken;
                        }


                        try{
                            if (mRegistrationBroadcastReceiver != null)
                                LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                            // sendRequest() only enqueues the Graph request; this login's receiver
                            // is created and registered later in its response handler, so these
                            // guarded calls act only on a receiver left by an earlier getToken().
                            sendRequest();
                            if (mRegistrationBroadcastReceiver != null)
                                LocalBroadcastManager.getInstance(getLayoutInflater().getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                    new IntentFilter("registrationComplete"));
                        }catch(Exception e){
                            e.printStackTrace();
                            logger.e("Error send login request",e.getMessage());
                        }
                        SharedPreferences.Editor editors = sharedpreferences.edit();

                        editors.putBoolean("isSkip", false);


                        editors.commit();

                        // Runs right after the Graph request is queued, before its response, so
                        // the screen can close while the profile fetch and login post are still
                        // pending.
                        moveNext();

                    }

                    @Override
                    public void onCancel() {

                        // Cancel and error only show a toast; the screen stays open for another
                        // attempt.
                        Toast.makeText(activityContext.getContext(), "Login Cancel", Toast.LENGTH_LONG).show();
                    }



                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(activityContext.getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(activityContext.getContext(), Arrays.asList("public_profile", "user_friends"));

    }

}
