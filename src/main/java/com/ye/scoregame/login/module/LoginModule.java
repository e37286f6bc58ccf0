/*
 * Stores login state in the private "login" SharedPreferences file. The stored values are
 * completion, the Facebook and Google login flags, and user and channel ids. Every getter and
 * setter reopens that file through G.app, and no value is cached in the object. Setting either
 * provider login flag to true also marks login as complete.
 */
package com.ye.scoregame.login.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;

public class LoginModule implements SingleTon {

    private static final String USER_NAME = "user_id";
    private static final String USER_ID = "user_id";
    private static final String COMPLETE = "complete";
    private static final String FACEBOOK_LOGIN = "facebook_login";
    private static final String GOOGLE_LOGIN = "google_login";
    private static final String YOUTUBE_CHANNEL_ID = "youtube_channel_id";
    private static final String GOOGLE_USER_ID = "YT_USER_ID";
    private static final String FB_USER_ID = "FB_USER_ID";
    private static final String PROVIDER = "provider";

    public LoginModule() {

    }


    /**
     * Returns false until setComplete(true) has run, either directly or through one of the
     * provider login setters.
     */
    public boolean isComplete() {
        return getSharedPreferences().getBoolean(COMPLETE, false);
    }

    public void setComplete(boolean flag) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after sees the new value.
        getSharedPreferences().edit().putBoolean(COMPLETE, flag).apply();
    }

    public boolean isFacebookLoggedIn() {
        return getSharedPreferences().getBoolean(FACEBOOK_LOGIN, false);
    }

    public void setFacebookLogin(boolean flag) {
        getSharedPreferences().edit().putBoolean(FACEBOOK_LOGIN, flag).apply();
        // Only a true flag touches completion, so logging out with false leaves the complete flag
        // as it was.
        if (flag) {
            setComplete(true);
        }

    }

    public void setYoutubeUserID(String flag) {
        getSharedPreferences().edit().putString(YOUTUBE_CHANNEL_ID, flag).apply();
    }

    public String getYoutubeUserID() {
        // Returns the empty string when no channel id has been stored yet.
        return getSharedPreferences().getString(YOUTUBE_CHANNEL_ID, "");
    }

    // Google logged In
    public boolean isGoogleLoggedIn() {
        return getSharedPreferences().getBoolean(GOOGLE_LOGIN, false);
    }

    public void setGoogleLogin(boolean flag) {
        getSharedPreferences().edit().putBoolean(GOOGLE_LOGIN, flag).apply();
        // Same rule as the Facebook setter: true also marks login complete, and false leaves
        // completion unchanged.
        if (flag) {
            setComplete(true);
        }

    }



    public String getUserId() {
        return getSharedPreferences().getString(USER_ID, "");
    }

    public void setUserId(String flag) {
        getSharedPreferences().edit().putString(USER_ID, flag).apply();
    }




    /**
     * G.app must already be set before any getter or setter runs, because each call resolves the
     * preferences file through it.
     */
    private SharedPreferences getSharedPreferences() {
        return G.app.getSharedPreferences("login", Context.MODE_PRIVATE);
    }



    /*
   * Stores the Google user id.
   * */
    public void setGoogleUserId(String flag) {
        getSharedPreferences().edit().putString(GOOGLE_USER_ID, flag).apply();
    }

    public String getGoogleUserId() {
        // Returns "" when no Google id is stored; PostLoginRequest treats "" as meaning no id.
        return getSharedPreferences().getString(GOOGLE_USER_ID, "");
    }

    /*
    * Stores the Facebook user id.
    * */
    public void setFbUserId(String flag) {
        getSharedPreferences().edit().putString(FB_USER_ID, flag).apply();
    }

    public String getFbUserId() {
        return getSharedPreferences().getString(FB_USER_ID, "");
    }

}
