/*
 * Builds and sends a POST of user profile details through a Volley-based BaseRequest. Callers call
 * setUserDetails first, then execute. setUserDetails loads the device id from the "GFlOGIN"
 * preferences and saves the current provider's user id into LoginModule. When Volley asks for the
 * body, getParams turns the details into form fields, adding the id stored for the other provider
 * as session_id. The server body is ignored, and any parsed response yields the string "success".
 */
package com.ye.scoregame.login.requests;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ye.androidlifecycle.Factory;
import com.ye.parser.requests.base.BaseRequest;
import com.ye.scoregame.login.model.UserDetails;
import com.ye.scoregame.login.module.LoginModule;

import java.util.HashMap;
import java.util.Map;

public class PostLoginRequest extends BaseRequest<String, PostLoginRequest> {

    /**
     * device_id is filled by setUserDetails and sent as a form field; it is the string "null" when
     * the preferences hold none.
     */
    String session_id, device_id;
    UserDetails userDetails;
    private LoginModule loginModule;
    /**
     * Name of the preferences file from which setUserDetails reads device_id and userid.
     */
    public static final String MyPREFERENCES = "GFlOGIN";

    public PostLoginRequest() {
        loginModule = Factory.inject(LoginModule.class);
    }


    /**
     * Must be called before execute, because getParams dereferences userDetails and its provider.
     * A null userDetails or a null provider throws here or when the body is built.
     */
    public PostLoginRequest setUserDetails(Context context, UserDetails userDetails) {
        Log.e("postLoginRequestXXXXXX", "setUserDetails");
        this.userDetails = userDetails;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The default is the four-letter string "null", not a Java null, so the device_id field is
        // never empty.
        this.device_id = sharedpreferences.getString("device_id", "null");
        this.session_id = sharedpreferences.getString("userid", "");

        // The comparison ignores case, so "Facebook" and "FACEBOOK" both match. A provider other
        // than facebook or google stores no id at all.
        if (userDetails.getProvider().equalsIgnoreCase("facebook")) {
            Log.e("MYID", "facebook " + userDetails.getUser_identifier());
            loginModule.setFbUserId(userDetails.getUser_identifier());
        } else if (userDetails.getProvider().equalsIgnoreCase("google")) {
            Log.e("MYID", "google " + userDetails.getUser_identifier());
            loginModule.setGoogleUserId(userDetails.getUser_identifier());
        }

        return this;
    }

    @Override
    protected BaseVolleyRequest createRequest() {
        // The anonymous request reads userDetails, loginModule and device_id only when Volley
        // calls getParams, so the values set before execute are the ones sent.
        return new BaseVolleyRequest() {
            @Override
            public String getUrl() {
                return "https://api.karaoke-service.example/v1/mobile/post/v36_user-details";
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                // The session id is the user id stored for the other provider
                if (userDetails.getProvider().equalsIgnoreCase("google")) {
                    if (!loginModule.getFbUserId().equalsIgnoreCase("")) {
                        map.put("session_id", loginModule.getFbUserId());
                    }
                } else {
                    if (!loginModule.getGoogleUserId().equalsIgnoreCase("")) {
                        map.put("session_id", loginModule.getGoogleUserId());
                    }

                }

                Log.e("postLoginRequestXXXXXX", "param build ");
                // Each profile field falls back to the literal string "null" when it is null or
                // empty. Example: an email of "" is sent as email=null, so every key is always
                // present in the body.
                map.put("provider", userDetails.getProvider() != null && !userDetails.getProvider().equalsIgnoreCase("") ? userDetails.getProvider() : "null");
                map.put("user_identifier", userDetails.getUser_identifier() != null && !userDetails.getUser_identifier().equalsIgnoreCase("") ? userDetails.getUser_identifier() : "null");
                map.put("username", userDetails.getUsername() != null && !userDetails.getUsername().equalsIgnoreCase("") ? userDetails.getUsername() : "null");
                map.put("password", userDetails.getPassword() != null && !userDetails.getPassword().equalsIgnoreCase("") ? userDetails.getPassword() : "null");
                map.put("first_name", userDetails.getFirst_name() != null && !userDetails.getFirst_name().equalsIgnoreCase("") ? userDetails.getFirst_name() : "null");
                map.put("last_name", userDetails.getLast_name() != null && !userDetails.getLast_name().equalsIgnoreCase("") ? userDetails.getLast_name() : "null");
                map.put("email", userDetails.getEmail() != null && !userDetails.getEmail().equalsIgnoreCase("") ? userDetails.getEmail() : "null");
                map.put("genre", userDetails.getGenre() != null && !userDetails.getGenre().equalsIgnoreCase("") ? userDetails.getGenre() : "null");
                map.put("city", userDetails.getCity() != null && !userDetails.getCity().equalsIgnoreCase("") ? userDetails.getCity() : "null");
                map.put("country", userDetails.getCountry() != null && !userDetails.getCountry().equalsIgnoreCase("") ? userDetails.getCountry() : "null");
                map.put("picture_url", userDetails.getPicture_url() != null && !userDetails.getPicture_url().equalsIgnoreCase("") ? userDetails.getPicture_url() : "null");
                map.put("platform", "Mobile");
                map.put("device_id", device_id);
                Log.e("paramaterXXXX", " " + map.keySet().toString());
                return map;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Log.e("response.toString()", "sgXXX" + response.data.toString());
                // The server's body is discarded; any response that reaches parsing is reported as
                // "success", with cache headers taken from the response.
                return Response.success("success",
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
    }

    @Override
    public Request<String> execute() {
        Log.e("postLoginRequestXXXXXX", "POST");
        // Sets the method before the base execute builds and queues the request; Volley sends
        // getParams as the form body for POST requests.
        setMethod(com.ye.parser.requests.base.Method.POST);
        return super.execute();
    }
}
