/*
 * Collects YouTube upload details in a dialog, records them on the current video item and starts
 * UploadService in the background. execute() first waits on GetCategoriesCommand, then builds a
 * form with a category spinner, title, description and tags, and checks the title when the upload
 * button is pressed. If no "userid" is stored yet, the OAuth userinfo endpoint is called first;
 * its profile is saved to preferences and the login module, and a login post is queued, before the
 * upload starts. The stored preferences, the editor and the profile fields are shared by these
 * nested callbacks across calls. setCallback, setFileName and setKarokeTitle are meant to be
 * called before execute(), because the upload path reads all three.
 */
package com.evlalio.your_voice.youtube.upload.commands;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.appindexing.Searchdata;
import com.evlalio.your_voice.appindexing.SharedPreference;
import com.evlalio.your_voice.youtube.upload.UploadService;
import com.evlalio.your_voice.youtube.upload.commands.data.CategoriesValueObject;
import com.evlalio.your_voice.youtube.upload.commands.data.Item;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.VideoModelItem;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.evlalio.your_voice.youtube.upload.signin.VideoData;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.utils.Command;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.requests.PostLoginRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chainable command: each setter returns this, so it can be configured and executed in one
 * expression.
 */
public class YoutubeUploadDialogCommand implements Command {
    /**
     * Assigned on each execute(); every later listener, and the login helpers, read this instance,
     * so none of them can run before execute().
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file that holds the login profile and the flags read by the
     * upload service.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    /**
     * Created in getToken(); stays null until that method has run.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
    private UploadNotificationModel uploadNotificationModel = Factory.inject(UploadNotificationModel.class);
    /**
     * Filled from the "id" field of the userinfo response and copied into the user id, the Google
     * user id and the preferences; it stays null on the path where a user id was already stored.
     */
    String facebookid;
    String facebookusername;
    /**
     * Parsed userinfo response, kept so userDetailsAggregate() can later read the picture,
     * given_name, family_name and email fields from it.
     */
    JSONObject jsonobject = null;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * The Runnable run once the upload has been started.
     */
    private Runnable callback;
    /**
     * Rebuilt on each validated click, with the model's current token appended as the access_token
     * query parameter.
     */
    String JSON_URL;

    /**
     * The upload path calls callback.run() with no null check, so a callback must be set before
     * the user presses upload.
     */
    public YoutubeUploadDialogCommand setCallback(final Runnable callback) {
        this.callback = callback;

        //allow chaining
        return this;
    }
    private GoogleService googleService = Factory.inject(GoogleService.class);
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    @Override
    public void execute() {

        // Reopened on every execute(), so values committed by an earlier run, such as "userid",
        // decide which branch the next upload takes.
        sharedpreferences = activityContext.getContext().getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();


        // An empty dialog is shown as a wait indicator while categories load; it is dismissed as
        // the first step of the categories response.
        final AlertDialog progressDialog = new AlertDialog.Builder(activityContext.getContext())
                .show();

        new GetCategoriesCommand()
                .setCallback(new Response.Listener<CategoriesValueObject>() {
                    @Override
                    public void onResponse(CategoriesValueObject response) {
                        progressDialog.dismiss();

                        // No parent is given because the AlertDialog supplies the container for
                        // this view.
                        final View view = activityContext.getContext().getLayoutInflater().inflate(R.layout.upload_dialog, null);
                        List<Item> itemlist=response.getItems();
                        // Reorders the list in place before the adapter wraps it, so "Music", when
                        // present, sits at position 0 and is the spinner's initial selection.
                        makeMusicCategoryDefault(itemlist);
                        // ArrayAdapter shows each Item through its toString(), and positions here
                        // match the list after reordering, which setVideoData depends on.
                        final ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(activityContext.getContext(),
                                android.R.layout.simple_spinner_item, itemlist);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        final Spinner categories = (Spinner) view.findViewById(R.id.categories);
                        categories.setAdapter(adapter);
                        categories.setPrompt("Select Category");
                        final EditText title = (EditText) view.findViewById(R.id.title);
                        title.setText(karokeTitle);
                        final EditText descriptionView = (EditText) view.findViewById(R.id.description);
                        final EditText tags = (EditText) view.findViewById(R.id.tags);
                        // Default tags as one comma-separated string; setVideoData splits them on
                        // commas.
                        tags.setText("PrideRix,Karaoke,Karaoke App,Music App,Singing App,Lip Sync App");
                        final AlertDialog alertDialog = new AlertDialog.Builder(activityContext.getContext())
                                .setView(view)
                                .setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create();
                        alertDialog.show();
                        // Replaced after show() so the dialog stays open when validation fails
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only an empty title blocks the upload: the check does not trim,
                                // so a title of a single space passes. On failure the error is
                                // shown and the dialog stays open.
                                if (title.getText().toString().isEmpty()) {
                                    title.setError("Title must be set");
                                } else {

                                    // The event is sent as soon as validation passes, before the
                                    // profile request or the service start has actually happened.
                                    new AnalyticsEventBuilder().setCategory("share").setAction("youtube_success").execute();

                                    Log.e("responsecccc","toasted");
                                    Toast.makeText(activityContext.getContext(), "Your upload is started , you can see progress bar", Toast.LENGTH_LONG).show();

                                    Log.e("responsecccc",sharedpreferences.getString("userid","")+" .... ");
                                    // A missing key reads as "", meaning no user is known yet, so
                                    // the profile is fetched first; any stored id skips straight
                                    // to the upload with "-1" placeholders.
                                    if(sharedpreferences.getString("userid","").equalsIgnoreCase("")){

                                        // The token kept by the model is reused as the OAuth
                                        // access token for the profile request.
                                        final String token = youtubeModel.getToken();
                                        Log.e("responsecccc","enter in to api");
                                        JSON_URL = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + token ;


                                        try {


                                            // A StringRequest built with only a URL is a GET;
                                            // Volley delivers both listeners on the main thread,
                                            // so they can touch the dialog and views directly.
                                            StringRequest stringRequest = new StringRequest(JSON_URL,
                                                    new Response.Listener<String>() {

                                                        @Override
                                                        public void onResponse(String response) {

                                                            try{
                                                                Log.e("responsecccc","enterd");


                                                                // If "id", "name" or "picture" is missing, getString
                                                                // throws and the catch below skips the rest of the
                                                                // profile saving, yet the upload further down still
                                                                // starts.
                                                                jsonobject = new JSONObject(response);
                                                                facebookid = jsonobject.getString("id");
                                                                facebookusername = jsonobject.getString("name");


                                                                Log.e("id",facebookid);
                                                                Log.e("username",facebookusername);

                                                                Log.e("skip","COMPLETE");

                                                                // Marks the login module as a Google login whose
                                                                // user id and Google user id are both the profile
                                                                // "id".
                                                                loginModule.setGoogleLogin(true);
                                                                loginModule.setUserId(facebookid);
                                                                loginModule.setGoogleUserId(facebookid);

                                                                String  usernames  = facebookusername;
                                                                String imageurl = jsonobject.getString("picture");
                                                                String  id = facebookid;


                                                                // commit() writes synchronously, so once this runs,
                                                                // the next press of upload finds "userid" set and
                                                                // takes the else branch.
                                                                SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
                                                                prefsEditor.putString("USERNAME", usernames);
                                                                prefsEditor.putString("IMAGEURL", imageurl);
                                                                prefsEditor.putString("userid", id);
                                                                prefsEditor.putBoolean("isGoogle", true);
                                                                prefsEditor.commit();

                                                                try {

                                                                    // Any exception from registering the receiver or
                                                                    // from getToken() is only printed, so profile saving
                                                                    // and the upload continue regardless.
                                                                    LocalBroadcastManager.getInstance(activityContext.getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                                                            new IntentFilter("registrationComplete"));
                                                                    getToken();
                                                                    LocalBroadcastManager.getInstance(activityContext.getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                                                                            new IntentFilter("registrationComplete"));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }


                                                                // This local editor exists only inside the try
                                                                // block; the later putBoolean/putString calls use
                                                                // the editor field opened in execute().
                                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                                                editor.putBoolean("isSkip", false);
                                                                editor.commit();
                                                                new AnalyticsEventBuilder().setCategory("Google_Login").setAction("success").execute();
                                                            }
                                                            catch(JSONException e){
                                                                Log.e("responsecccc","catch block");
                                                                e.printStackTrace();
                                                            }
                                                            Log.e("responsecccc", " ty ==> "+response);
                                                            
                                                            // The target item is chosen by the notification
                                                            // model's current id; it is filled from the form and
                                                            // saved before the service is started.
                                                            VideoModelItem videoModelItem = youtubeModel.getVideoModelItem(uploadNotificationModel.getCurrentId());
                                                            setVideoData(videoModelItem);
                                                            youtubeModel.saveVideoModel();

                                                            final Intent intent = new Intent(activityContext.getContext(), UploadService.class);
                                                            // UploadService is started with no extras; the flag
                                                            // and the id and name placeholders reach it only
                                                            // through these preference values.
                                                            editor.putBoolean("isFromBootStrap",true);
                                                            editor.putString("facebookid",facebookid);
                                                            editor.putString("facebookusername",facebookusername);
                                                            editor.commit();
                                                            activityContext.getContext().startService(intent);

                                                            // The callback runs before the dialog closes, and
                                                            // only after the service start has been requested.
                                                            callback.run();
                                                            alertDialog.dismiss();

                                                        }
                                                    },
                                                    new Response.ErrorListener() {

                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // On a failed profile request only a toast is shown;
                                                            // the dialog stays open and no upload starts, so the
                                                            // user can press upload again.
                                                            Toast.makeText(activityContext.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                            // A new request queue is created for each validated
                                            // click rather than reused.
                                            Volley.newRequestQueue(activityContext.getContext()).add(stringRequest);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    else{
                                        // Known-user path: no network request is made, and the
                                        // same fill, save and start sequence runs at once.
                                        setVideoData(youtubeModel.getVideoModelItem(uploadNotificationModel.getCurrentId()));
                                        youtubeModel.saveVideoModel();

                                        final Intent intent = new Intent(activityContext.getContext(), UploadService.class);

                                        // Both values are set to "-1" here, standing where the
                                        // fetched id and name are written on the other path.
                                        editor.putString("facebookid", "-1");
                                        editor.putString("facebookusername", "-1");
                                        editor.putBoolean("isFromBootStrap",true);
                                        editor.commit();
                                        activityContext.getContext().startService(intent);

                                        callback.run();
                                        alertDialog.dismiss();
                                    }
                                }
                            }

                            // Builds a fresh VideoData from the current form state and attaches
                            // it, with the file path from setFileName, to the given item. The
                            // category id comes from the adapter item at the spinner's selected
                            // position. The description is the user's text followed by the
                            // app-promotion text, while title and tags get no extra text. The tag
                            // string is split on commas with no trimming, so spaces after a comma
                            // stay in the next tag. Indexing runs last, using the final title.
                            private void setVideoData(VideoModelItem videoModelItem) {
                                final VideoData videoData = new VideoData();
                                Item selectedItem = adapter.getItem(categories.getSelectedItemPosition());
                                videoData.snippet.categoryId = selectedItem.getId();
                                videoData.snippet.description = toEncodedString(descriptionView, "\n\nCreated using " + G.app.getString(R.string.app_name) + " android app.\n"
                                        + "Get it free on Google Play https://play.google.com/store/apps/details?id=com.evlalio.your_voice\n" +
                                        "Your_voice_SR-9785487");

                                videoData.snippet.title = toEncodedString(title);
                                videoData.snippet.tags = toEncodedString(tags).split(",");
                                videoModelItem.videoData = videoData;
                                // fileName is whatever setFileName supplied; it is null if that
                                // setter was never called.
                                videoModelItem.targetFilePath = fileName;
                                indexNote(videoData.snippet.title);
                            }

                            @NonNull
                            private String toEncodedString(EditText editText, String... strings) {
                                // Returns the field's text followed by Logger.join of the extra
                                // strings with a space separator; title and tags pass no extras.
                                return editText.getText().toString() + Logger.join(strings, " ");
                            }
                        });


                    }

                    // Builds a Volley cache entry that ignores the server's caching headers. It
                    // keeps the body, ETag, Date and headers, and sets fixed lifetimes from the
                    // current time. For example, with now = 1,000,000 ms, softTtl is 1,180,000 (3
                    // minutes later, served but refreshed) and ttl is 87,400,000 (24 hours later,
                    // fully expired).
                    public Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {


                        long now = System.currentTimeMillis();

                        Map<String, String> headers = response.headers;
                        long serverDate = 0;
                        String serverEtag = null;
                        String headerValue;

                        headerValue = headers.get("Date");
                        if (headerValue != null) {
                            // The Date header is parsed to epoch milliseconds; when it is absent,
                            // serverDate stays 0.
                            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        }

                        // May be null when the response has no ETag; it is stored as is.
                        serverEtag = headers.get("ETag");

                        final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
                        final long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours this cache entry expires completely
                        final long softExpire = now + cacheHitButRefreshed;
                        final long ttl = now + cacheExpired;

                        Cache.Entry entry = new Cache.Entry();
                        entry.data = response.data;
                        entry.etag = serverEtag;
                        entry.softTtl = softExpire;
                        entry.ttl = ttl;
                        entry.serverDate = serverDate;
                        entry.responseHeaders = headers;

                        return entry;
                    }

                    // Finds the first item whose snippet title is exactly "Music" (case-sensitive)
                    // and moves it to the front, keeping the others in order. For example, [Film,
                    // Music, Sports] becomes [Music, Film, Sports] after remove(1) and add(0).
                    // With no match the list is unchanged. The list must be mutable.
                    private void makeMusicCategoryDefault(List<Item> itemlist) {

                        int index = -1;

                        for (int i = 0; i < itemlist.size(); i++) {

                            if(itemlist.get(i).getSnippet().getTitle().equals("Music")){

                                index = i;

                                break;
                            }

                        }

                        if(index != -1){

                            itemlist.add(0, itemlist.remove(index));

                        }

                    }
                })
                .execute();

    }


    /**
     * Prefills the title field, and is supplied through setKarokeTitle before execute().
     */
    private String karokeTitle;
    /**
     * Becomes the target file path of the video item in setVideoData.
     */
    private String fileName;

    public YoutubeUploadDialogCommand setFileName(final String fileName) {
        this.fileName = fileName;
        return this;
    }

    public YoutubeUploadDialogCommand setKarokeTitle(final String karokeTitle) {
        this.karokeTitle = karokeTitle;
        return this;
    }
    /**
     * Sends the login details on a separate named thread, building them there through
     * userDetailsAggregate(). That method reads the profile fields written on the main thread.
     * Both listeners are empty, so success and failure leave no trace here.
     */
    private void postLoginRequest() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                new PostLoginRequest()
                        .setUserDetails(activityContext.getContext(), userDetailsAggregate())
                        .setSuccessListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        })
                        .execute();
            }
        }, "PostLoginRequest Thread");

        thread.start();

    }
    /**
     * Builds the login payload from preferences and the stored profile. It returns null when login
     * is not complete, or when reading any profile field throws, for example if jsonobject lacks
     * "email". For a login that is not Google, only the country is set.
     */
    private UserDetails userDetailsAggregate() {

        // Initialize User Details Pojo
        UserDetails userDetails = null;
        try {
            userDetails = new UserDetails();

            // Make sure that an authenticated user exists
            if (!loginModule.isComplete()) {
                return null;
            }

            // Missing "Country" or "City" entries default to empty strings rather than null.
            String userCountry = sharedpreferences.getString("Country","");
            String userCity = sharedpreferences.getString("City","");
            userDetails.setCountry(userCountry);

            if (loginModule.isGoogleLoggedIn()) {
                userDetails.setProvider("google");
                userDetails.setUser_identifier(facebookid);
                userDetails.setPicture_url(jsonobject.getString("picture"));
                userDetails.setFirst_name(jsonobject.getString("given_name"));
                userDetails.setLast_name(jsonobject.getString("family_name"));
                userDetails.setEmail(jsonobject.getString("email"));
                userDetails.setCity(userCity);
                userDetails.setUsername(facebookusername);

            }

            return userDetails;

        } catch (Exception e) {

            return null;
        }
    }
    /**
     * Creates a receiver that reacts to "registrationComplete" by subscribing to the "global"
     * topic and to "pushNotification" by showing its message. It then calls displayFirebaseRegId()
     * at once. As a result, a login post is sent immediately with whatever id is stored, and again
     * each time the registration broadcast arrives.
     */
    public void getToken() {

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(activityContext.getContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        displayFirebaseRegId();
    }

    private void displayFirebaseRegId() {
        // The registration id is read from a separate preferences file; it is null when nothing
        // has been stored there yet.
        SharedPreferences pref = activityContext.getContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e("TAG", "Firebase reg id: " + regId);
        // Passing a null value to putString removes "device_id", so a missing registration id
        // clears any earlier one.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("device_id", regId);
        editor.commit();
        // Each call here starts a new background login post, so repeated registration broadcasts
        // repeat the request.
        postLoginRequest();
    }
    /**
     * Adds a note for the uploaded title to the on-device Firebase App Indexing index. The name
     * and URL both append " cover" to the title, so a title of "Hello" gives the name "Hello
     * cover". Only after the update succeeds is a one-item Searchdata list with the same values
     * handed to SharedPreference.saveFavorites. A failed update is only logged.
     */
    private void indexNote(final String searchtitle1) {

        Indexable noteToIndex =
                Indexables.noteDigitalDocumentBuilder()
                        .setName(searchtitle1 + " cover")
                        .setText(searchtitle1)
                        .setUrl("http://app-index.example/notes/"+searchtitle1+" cover")
                        .build();
        Log.e("titleupload",searchtitle1);
        // update() returns at once; the listeners below run when the indexing task finishes,
        // possibly after the dialog has closed.
        Task<Void> task = FirebaseAppIndex.getInstance().update(noteToIndex);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("app_indexing", "App Indexing API: Successfully added note to index");
                List<Searchdata> searchdatalist = new ArrayList<Searchdata>();
                Searchdata searchdata = new Searchdata();
                searchdata.setName(searchtitle1 + " cover");
                searchdata.setText(searchtitle1);
                searchdata.setUrl("http://app-index.example/notes/"+searchtitle1+" cover");
                searchdatalist.add(searchdata);
                // A fresh helper is created for each successful indexing, and it receives only
                // this single entry.
                SharedPreference sharedPreference = new SharedPreference();
                sharedPreference.saveFavorites(activityContext.getContext(),searchdatalist);
                Log.e("searchdatalistcover",""+searchdatalist);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("app_indexing", "App Indexing API: Failed to add note to index. " + e.getMessage());
            }
        });
    }
}
