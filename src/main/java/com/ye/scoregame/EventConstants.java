/*
 * Holds the names used to label app events and screens as string constants, and reads the
 * installed app's version code.
 */
package com.ye.scoregame;

import android.content.Context;
import android.content.pm.PackageInfo;

public class EventConstants {

    /**
     * These fields are public and not final, so any code can read or reassign them at runtime.
     */
    public static String MENU_CLICK = "menu_click";
    public static String SEARCH_SCREEN = "search";
    public static String WHAT_OTHERS_DID = "what others did";
    public static String MY_VIDEOS = "my videos";
    public static String RECORD = "Record";
    public static String PREVIEW = "preview";
    public static String SHARE = "share";
    public static String VIDEO_PLAY_START = "Video_play_start";
    public static String VIDEO_PLAY_FINISH = "Video_play_finish";
    public static String START_RECORD = "start_Record"; 
    public static String STOP_REOORD = "stop_Record";
    public static String LT_SEARCH_KAROKE = "karoake video list";
    public static String LT_OTHER_DID_LIST = "what others did list";
    public static String LT_MY_VIDEOS = "my videoes list";
    public static String KAROEKE_SELECTION = "Karaoke selection";
    public static String LOGIN = "login";
    public static String LOADING_START = "loading_start";
    public static String LOADING_DONE = "Loading_done";
    public static String SEARCH_EVENT = "Search";
    public static String SIGN_IN = "Sign in";
    public static String GOOGLE = "Google";

    public static String FACEBOOK = "Facebook";
    public static String RECORDING = "recording";
    public static String VIEW_AD = "view_ad";
    public static String AD_REQUEST = "ad_request";
    public static String SHARE_CONTENT = "Share content";

    /**
     * Asks the package manager for this app's own package info, with no extra flags, and returns
     * its versionCode.
     */
    public static int getVersionCode(Context mContext) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as the package name not being found, ends here and yields 0, so
            // a result of 0 marks a failed lookup.
            return 0;

        }
    }
}
