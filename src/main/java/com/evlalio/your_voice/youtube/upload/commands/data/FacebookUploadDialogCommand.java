/*
 * Shares a locally stored video through the Facebook share dialog and, once Facebook reports
 * success, runs the caller's callback. Callers configure it through the chained setters and must
 * supply a MainActivity context and a file path before execute. execute opens the private
 * preferences, prepares the upload form's title field and launches the share. The same instance
 * keeps Facebook profile fields that showJSON fills from a JSON reply; the login request, the
 * upload-record POST and the Graph API video lookup all read those fields, so they carry nulls
 * until showJSON has run. Preference writes depend on execute having opened the preferences first.
 */
package com.evlalio.your_voice.youtube.upload.commands.data;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.appindexing.Searchdata;
import com.evlalio.your_voice.appindexing.SharedPreference;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.utils.Command;
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.requests.PostLoginRequest;
import com.ye.scoregame.login.view.signals.ParseJSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FacebookUploadDialogCommand implements Command {

    /**
     * Run only from the share success handler; it must be set before execute, since a null value
     * makes that handler throw NullPointerException.
     */
    private Runnable callback;
    EditText title;
    EditText descriptionView;
    /**
     * filePath is turned into a file URI for the share and must be non-null, as new File(null)
     * throws; karoketitle prefills the title field of the form.
     */
    private String filePath, karoketitle;
    private boolean isLocal;
    /**
     * Collaborators are resolved through Factory when the command is constructed, not when execute
     * runs.
     */
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private UploadNotificationModel uploadNotificationModel = Factory.inject(UploadNotificationModel.class);
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Name of the private preferences file opened in execute; showJSON, userDetailsAggregate and
     * displayFirebaseRegId write or read it through sharedpreferences, so they must not run before
     * execute.
     */
    public static  final String MyPREFERENCES  ="GFlOGIN";

    SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    boolean facebookLogin;
    Context context;
    JSONObject jsonObject = null;
    AlertDialog alertDialog;

    String JSON_URL;
    String firstname;
    String lastname;
    String imageurl;

    /**
     * Filled only by showJSON; before that each is null and postMethod sends them as the text
     * null, because String.valueOf turns a null into that word.
     */
    String facebookusername, facebookid, facebookgender, facebookemail;



    public FacebookUploadDialogCommand setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
        return this;
    }

    @Override
    public void execute() {

        // Preferences are opened before anything else so that later calls to showJSON or
        // displayFirebaseRegId find sharedpreferences set.
        sharedpreferences = activityContext.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
       editor = sharedpreferences.edit();

        facebookLogin = true;
        // The form is inflated without a parent; its title and description fields are kept in
        // fields, and postMethod later reads the karaoke name from the title.
        View view = activityContext.getContext().getLayoutInflater().inflate(R.layout.upload_dialog, null);
        title = (EditText) view.findViewById(R.id.title);
        title.setText(karoketitle);
        descriptionView = (EditText) view.findViewById(R.id.description);
        EditText tagsView = (EditText) view.findViewById(R.id.tags);
        TextView privacy_notice = (TextView) view.findViewById(R.id.textView);
        View categories = view.findViewById(R.id.categories);
        // Facebook variant of the shared upload form: the privacy notice is shown with Facebook
        // wording while the tags and categories inputs are hidden.
        privacy_notice.setVisibility(View.VISIBLE);
        privacy_notice.setText(R.string.by_clicking_upload_facebook);
        tagsView.setVisibility(View.GONE);
        categories.setVisibility(View.GONE);
        // The share starts right away, with no confirm step from this form.
        shareVideoNew();
    }

    public  FacebookUploadDialogCommand setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }
    public FacebookUploadDialogCommand setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }


    public FacebookUploadDialogCommand setKarokeTitle(String title) {
        this.karoketitle = title;
        return this;
    }


    /**
     * Copies parsed profile values into fields and persists username, id, picture URL and a
     * Facebook flag. For id 1234 the picture URL becomes the Graph v2.8 path
     * 1234/picture?type=large. commit writes synchronously, so the values are stored before the
     * method returns.
     */
    public void showJSON(String json){
        ParseJSON pj = new ParseJSON(json);
        pj.parseJSON();
        facebookemail = pj.getEmail();
        facebookgender = pj.getGender();
        facebookid = pj.getId();
        facebookusername = pj.getUsername();
        firstname= pj.getFirstname();
        lastname=pj.getLastname();
        imageurl = "https://graph.facebook.com/v2.8/"+ facebookid +"/picture?type=large";
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("USERNAME",facebookusername);
        editor.putString("userid",facebookid);
        editor.putString("IMAGEURL",imageurl);
        editor.putBoolean("isFacebook",true);
        editor.commit();
    }

    /**
     * Sends the aggregated user details from a named background thread; both success and error
     * replies are only logged, and the details may be null when login is incomplete.
     */
    private void postLoginRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                new PostLoginRequest().setUserDetails(activityContext.getContext(), userDetailsAggregate())
                        .setSuccessListener(new Response.Listener<String>(){
                            @Override
                            public void onResponse(String response) {

                                Log.d(" onResponse", response);

                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Log.d(" onError", "");
                            }

                        }).execute();


            }
        }, "PostLoginRequest Thread").start();

    }
    /**
     * Returns null if the login module is not complete or if any step throws. Otherwise country
     * comes from preferences, defaulting to empty; provider, identifier, names, email, city,
     * gender and username are added only for a Facebook login, using the fields showJSON filled.
     */
    private UserDetails userDetailsAggregate() {
        try {
            UserDetails userDetails = new UserDetails();
            if (!loginModule.isComplete())
                return null;

            String countryName = sharedpreferences.getString("Country","");
            String city=sharedpreferences.getString("City","");
            Log.e("sharedpreferences",countryName);
            userDetails.setCountry(countryName);
            if (loginModule.isFacebookLoggedIn()){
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

        } catch (Exception e) {
            return  null;
        }
    }
    /**
     * Builds a receiver that subscribes to the global topic and re-stores the registration id on a
     * registrationComplete broadcast, or toasts the message extra on pushNotification; then stores
     * the current id straight away, which also posts the login request.
     */
    public void getToken(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter

                if (intent.getAction().equals("registrationComplete")) {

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

    // Fetches reg id from shared preferences,
    // stores it as device id and posts the login request


    private void displayFirebaseRegId() {


            // The id comes from the separate ah_firebase preferences and is null if none was
            // saved; it is copied into this command's preferences as device_id before the login
            // request is posted.
            SharedPreferences pref = activityContext.getContext().getSharedPreferences(
                    "ah_firebase", 0);
        String  regId = pref.getString("regId", null);

            Log.e("TAG", "Firebase reg id: " + regId);

        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("device_id",regId);
        editor.commit();
        postLoginRequest();


    }

    /**
     * Adds a note document for a song title to Firebase App Indexing. For query Hello the name is
     * Hello cover and the URL ends in songs/Hello cover, with the space left unencoded. Only after
     * the update succeeds is the same entry saved through SharedPreference as a one-item
     * favourites list; failure is only logged.
     */
    private void indexNote(final String query) {

        // Call the Indexable API to add the title of the note to
        // Google's index

        Indexable noteToIndex = Indexables.noteDigitalDocumentBuilder()

                .setName(query+" cover")
                .setText(query)

                .setUrl("http://notes-index.example/songs/"+query+" cover")

                .build();

        Log.e("titleupload",query);

        final Task<Void> task = FirebaseAppIndex.getInstance().update(noteToIndex);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("app_indexing", "App Indexing API: Successfully added note to index");

                final ArrayList<Searchdata> favorites = new ArrayList<>();
                Searchdata favorite = new Searchdata();
                favorite.setName(query+" cover");
                favorite.setText(query);
                favorite.setUrl("http://notes-index.example/songs/"+query+" cover");
                favorites.add(favorite);
                new SharedPreference().saveFavorites(activityContext.getContext(), favorites);
                Log.e("searchdatalistcover", "" + favorites);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(@NonNull Exception e) {

                Log.e("app_indexing", "App Indexing API: Failed to add note to index." + e.getMessage());
            }

        });
    }


    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. The result
     * callback is registered on MainActivity's static callbackManager; only onSuccess runs the
     * caller's callback, while cancel and error are just logged. The video is passed as a file URI
     * built from filePath and shown in native mode.
     */
    private void shareVideoNew() {

        ShareDialog share_dialog =new ShareDialog((MainActivity) context);
        share_dialog .registerCallback(
                MainActivity.callbackManager,new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {

                        Log.e("shareVideoNew","Succesfully posted  "+result.toString()+" hashCode ==>  "+result.hashCode()+" postId ==> "+result.getPostId());

                        callback.run();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("shareVideoNew" ,"Cancel occured");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e("shareVideoNew","error :: "+ " "+e);
                    }
                });
        File file = new File(filePath);
        Uri videoFileUri1 = Uri.fromFile(file);
        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(videoFileUri1)
                .build();

        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(video)
                .build();

        share_dialog .show(content, ShareDialog.Mode.NATIVE);

    }
    /**
     * Shows a message in an alert dialog, using the Material alert theme on Lollipop and later and
     * the default theme before that; the message gets a trailing space and full stop, and the Ok
     * button only dismisses.
     */
    private void showAlertDialog(String string) {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);

        } else {
            builder = new AlertDialog.Builder(context);

        }
        builder.setTitle("Facebook respone")
                .setMessage(string+" .")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Returns the Command type, so chaining after this call loses access to the other setters;
     * call it last or keep a typed reference.
     */
    public  Command setContext(Context context) {
        this.context=context;
        return this;
    }

    /**
     * Starts the upload-record POST with the given id as the post id; the empty string argument is
     * ignored by doInBackground.
     */
    private void postUploadVideoRequest(String vidoId) {
        UploadVideoFacebookAshync uvf = new UploadVideoFacebookAshync(vidoId);
        uvf.execute("");

        Log.e("useridfab","");
    }
    /**
     * Inner, non-static task, so postMethod reads the outer command's profile fields and title
     * view at the moment it runs on the worker thread.
     */
    public  class UploadVideoFacebookAshync extends AsyncTask<String,Integer,String> {

        String postId;
        Context context;


        public UploadVideoFacebookAshync(String postId) {
            this.postId = postId;
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            return postMethod();
        }


        /**
         * response is never null, because postMethod always returns a builder's text, empty when
         * the request failed.
         */
        @Override
        protected void onPostExecute(String response) {

            Log.e("responsebnm",response.toString());

        }

        // Posts the upload details as a form and returns the raw response
        public String postMethod(){
            Reader in = null;
            URL url= null;
            try {
                url = new URL("https://api.upload-service.example/v1/mobile/post/v3.5-upload-video?");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // LinkedHashMap keeps insertion order, so the form fields are sent in the order they
            // are put here.
            Map<String, Object> params = new LinkedHashMap<>();

            params.put("userid",facebookid );
            params.put("username",facebookusername );
            params.put("videoid",postId );
            params.put("Upload_time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) );
            params.put("Upload_platform","Facebook" );
            params.put("Karaoke_video_id","n/a" );
            // If execute never ran, title is null and the value is sent as the text null.
            params.put("karaoke_name", title != null ? title.getText().toString() : null);
            params.put("karaoke_description","description" );
            params.put("country", "india");
            params.put("picture_url",  imageurl);

            Log.e("paramsmmmFB",params.toString()+"fb");

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // An ampersand goes before every pair except the first, and keys and values are
                // form-encoded; for userid 42 and username A B the body starts
                // userid=42&username=A+B.
                if (postData.length() != 0) postData.append('&');
                try {
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Any IOException here, including the one getInputStream raises for an HTTP error
            // status, leaves in null, so the read below is skipped.
            try {
                // Content-Length is the UTF-8 byte count, not the character count, so non-ASCII
                // titles are sized correctly.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postDataBytes);

                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the connection failed, in is still null and nothing is read, so the response
            // stays empty.
            StringBuilder response = new StringBuilder();
            try {
                int c;
                // Reads one character at a time until read returns -1 at end of stream.
                if (in != null)
                    while ((c = in.read()) >= 0)
                        response.append((char) c);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response.toString();
        }



    }
    /**
     * Fetches the videos edge of the Facebook user with id facebookid from Graph API v3.1 using a
     * GET with an empty parameter list, and only logs the resulting JSON.
     */
    public  class VideoDetailAshync extends AsyncTask<String,Integer,JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject jObj= null;

            // context here is the outer command's field, since this task declares none of its own.
            JSONParser jsonParser = new JSONParser(context);
            ArrayList params1 = new ArrayList();

            Log.e("params",""+params1);
            jObj = jsonParser.makeHttpRequest("https://graph.facebook.com/v3.1/"+facebookid +"/videos","GET",
                    params1,"");

            return jObj;
        }


        @Override
        protected void onPostExecute(JSONObject responseStr1) {

            Log.e("MyFBCHECK", "onPostExecute tttt "+responseStr1.toString());


        }

    }

}
