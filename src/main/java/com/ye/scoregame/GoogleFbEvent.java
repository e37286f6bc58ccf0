/*
 * Sends the app's analytics events, each built as a Bundle of named values and sent under one
 * event name to Firebase Analytics and to the Facebook AppEventsLogger, each sender used only when
 * its static handle is non-null. initilization creates both handles once and keeps a Context, and
 * only the two ad events call it themselves when a handle is missing. previewParams links three
 * calls: recordStart creates it, recordEnd adds timings to it and recordPreview sends it.
 * start_time links loadingStartEvent to loadingDoneEvent in the same way. Each successful Firebase
 * log is followed by extraTask, which sets Firebase's collection and session settings again.
 */
package com.ye.scoregame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so the handles and the shared bundles are held once for the whole
 * process and are shared by every caller.
 */
public class GoogleFbEvent {
    /**
     * Stays null until initilization runs, and while it is null every event skips the Facebook
     * send.
     */
    private static AppEventsLogger logger;
    private static String TAG = "GoogleFbEvent";
    /**
     * Stays null until initilization runs, and while it is null every event skips both the
     * Firebase send and extraTask.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created by recordStart and kept between calls, so recordEnd and recordPreview add to and
     * send the bundle from the most recent recordStart.
     */
    private static Bundle previewParams;
    /**
     * Replaced by every initilization call, and the ad events use it in place of their own context
     * when they read network state.
     */
    private static Context contextMain;

    /**
     * Stores the given context on every call but creates each sender only while its handle is
     * null, so later calls with another context keep the first senders.
     */
    public static void initilization(Context contextClass) {
        contextMain = contextClass;
        if (logger == null) {
            logger = AppEventsLogger.newLogger(contextMain);
        }
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(contextMain);
            Log.e(TAG, "mFirebaseAnalytics mFirebaseAnalytics");

        }
    }

    /********
     * * @param eventname : video started / end playing
     * * @param listRank : part of list :number
     * * @param screenName : video is playing from :(discover screen ,for you,...)
     * * @param videoCategory : category
     * * @param videoTitle :name
     * * @param videoRank : video place in screen, parsed as a number
     * * @param videoTime : video timing
     */
    public static void videoPlayStartEnd(String eventname, int listRank, String screenName, String videoCategory, String videoTitle,
                                         String videoRank, int videoTime, String deviceType, String deviceLangage, int systemVersion,
                                         String deviceNetwork, int App_version) {
        // Keys are sent exactly as written here, with their mixed case, and a receiver reads them
        // by that exact spelling.
        Bundle params = new Bundle();
        params.putInt("List_rank", listRank);
        params.putString("Screen_name", screenName);
        params.putString("video_category", videoCategory);
        params.putString("Video_title", videoTitle);
        // A rating is sent as its whole part ("4.5" gives 4). Float.parseFloat throws when
        // videoRank is null, empty or not a number, and then nothing is logged for this event.
        params.putInt("video_rank", (int) Float.parseFloat(videoRank));
        params.putInt("video_Time", videoTime);
        params.putString("Device_type", deviceType);
        params.putString("Device_languge", deviceLangage);
        // The int is turned into text by concatenating it with an empty string, so a system
        // version of 29 is sent as "29" rather than as a number, and App_version is sent the same
        // way.
        params.putString("DEVICE_SYSTEM_VERSION", "" + systemVersion);
        params.putString("DEVICE_NETWORK", deviceNetwork);
        params.putString("App_version", "" + App_version);

        // The full bundle goes to logcat at error level before either send, so the output appears
        // even when neither sender has been created.
        Log.e(TAG, "videoPlay " + eventname + " :: " + params.toString());
        // Each sender is checked on its own, so when initilization has never run the event only
        // reaches logcat.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventname, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(eventname, params);
        }

    }
    /********
     * * @param share_type : share target
     * * @param share_content  : type
     * * @param video_location : position of the video
     * * @param screen_name : screen name
     * * @param video_category  : video category
     * * @param video_title  : title of the karaokee
     * * @param video_rank  : video rank
     */
    public static void shareEvent( String share_type,  String share_content,  int video_location,  String screen_name,
                                   String video_category,  String video_title,  int video_rank, int App_version) {
        // The event name is always EventConstants.SHARE_CONTENT, and video_rank arrives here
        // already as an int, so it is stored without any parsing.
        Bundle params = new Bundle();
        params.putString("Share_type", share_type);
        params.putString("Share_content", share_content);
        params.putInt("video_location", video_location);
        params.putString("Screen_name", screen_name);
        params.putString("video_category", video_category);
        params.putString("Video_title", video_title);
        params.putInt("video_rank", video_rank);
        params.putString("App_version", "" + App_version);

        Log.e(TAG, "shareEvent " + EventConstants.SHARE_CONTENT + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.SHARE_CONTENT, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.SHARE_CONTENT, params);
        }
    }

    /********
     * * @param Platform : sign-in platform
     * * @param success  : whether the sign-in succeeded
     * * @param Error : Error
     * * @param screenName  : Screen name
     */
    public static void signInEvent( String Platform,  boolean success, String Error, String screenName, int App_version) {
        // success is stored as a boolean value, while App_version is stored as text.
        Bundle params = new Bundle();
        params.putString("Platform", Platform);
        params.putBoolean("success", success);
        params.putString("Error", Error);
        params.putString("Screen_name", screenName);
        params.putString("App_version", "" + App_version);

        Log.e(TAG, "signInEvent " + EventConstants.SIGN_IN + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.SIGN_IN, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.SIGN_IN, params);
        }
    }

    /********
     * * @param userCountry : country code
     * * @param video_content  : notification content
     */
    public static void notificationEvent(String userCountry, String video_content, int App_version) {
        // The bundle is logged under EventConstants.RECORD, and the video_content argument is
        // stored under the key "Notification_content".
        Bundle params = new Bundle();
        params.putString("user_country", userCountry);
        params.putString("Notification_content", video_content);
        params.putString("App_version", "" + App_version);

        Log.e(TAG, "notificationEvent " + EventConstants.RECORD + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.RECORD, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.RECORD, params);
        }
    }

    /******* * @param eventName  : event name
     * * @param karokeName : karokee name
     * * @param karokeUrl  : karokee url
     * * @param category : karoke category
     * * @param screen_name : screen name
     * * @param search  : is search(y/n)
     * * @param karoke_location  : position of the karoke
     * * @param search_content  : text
     */
    public static void karokeSelectionEvent(String eventName, String karokeName, String karokeUrl, String category, String screen_name,
                                            boolean search, int karoke_location, String search_content, int App_version) {
        // The event name comes from the caller, and search_content is stored under a key that ends
        // in a space, which makes it a separate key from the one searchEvent writes.
        Bundle params = new Bundle();
        params.putString("karaoke_name", karokeName);
        params.putString("karaoke_url", karokeUrl);
        params.putString("category", category);
        params.putString("Screen_name", screen_name);
        params.putBoolean("Search", search);
        params.putInt("karaoke_location", karoke_location);
        params.putString("search_content ", search_content);
        params.putString("App_version", "" + App_version);

        Log.e(TAG, "karokeSelectionEvent  " + eventName + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, params);
            // As in the other events, extraTask runs only when mFirebaseAnalytics is set.
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(eventName, params);
        }
    }

    /********
     * * @param search_content : search text
     */
    public static void searchEvent(String search_content, int App_version) {
        // Carries only the search text and the app version, under the fixed name
        // EventConstants.SEARCH_EVENT.
        Bundle params = new Bundle();
        params.putString("search_content", search_content);
        params.putString("App_version", "" + App_version);

        Log.e(TAG, "searchEvent " + EventConstants.SEARCH_EVENT + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.SEARCH_EVENT, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.SEARCH_EVENT, params);
        }
    }

    /**
     * Sends the start event and also builds previewParams, which replaces any bundle left by an
     * earlier recording, so it has to run before recordEnd and recordPreview if those are to
     * report on this recording.
     */
    public static void recordStart(String eventname, String karokeName, String karokeUrl, String category, String screen_name, boolean search,
                                   int karoke_location, String search_content, int Volume_level_before_recording, String Quality_set,
                                   String Camera, String phone_position_mode, int device_free_ram, int device_use_ram, int App_version) {
        Bundle params = new Bundle();
        params.putString("karaoke_name", karokeName);
        params.putString("karaoke_url", karokeUrl);
        params.putString("category", category);
        params.putString("Screen_name", screen_name);
        params.putBoolean("Search", search);
        params.putInt("karaoke_location", karoke_location);
        params.putString("search_content ", search_content);
        params.putInt("Volume_level_before_recording", Volume_level_before_recording);
        params.putString("Quality_set", Quality_set);
        params.putString("Camera", Camera);
        params.putString("phone_position_mode", phone_position_mode);
        params.putInt("DEVICE_FREE_MEMORY", device_free_ram);
        params.putInt("DEVICE_USED_MEMORY", device_use_ram);
        params.putString("App_version", "" + App_version);

        // The preview bundle sets Screen_name to EventConstants.PREVIEW whatever the caller
        // passed, stores the volume from before recording under the key
        // Volume_level_while_recording, and leaves out both memory values.
        previewParams = new Bundle();
        previewParams.putString("karaoke_name", karokeName);
        previewParams.putString("karaoke_url", karokeUrl);
        previewParams.putString("category", category);
        previewParams.putString("Screen_name", EventConstants.PREVIEW);
        previewParams.putBoolean("Search", search);
        previewParams.putInt("karaoke_location", karoke_location);
        previewParams.putString("search_content ", search_content);
        previewParams.putInt("Volume_level_while_recording", Volume_level_before_recording);
        previewParams.putString("Quality_set", Quality_set);
        previewParams.putString("Camera", Camera);
        previewParams.putString("phone_position_mode", phone_position_mode);
        previewParams.putString("App_version", "" + App_version);

        Log.e(TAG, "recordStartEnd " + eventname + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventname, params);
            // extraTask runs only when Firebase is set.
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(eventname, params);
        }
    }

    /**
     * Here app_version is a String and is stored as given, while the other events build that text
     * from an int.
     */
    public static void recordEnd(String eventname, String Screen_name, int Volume_level_while_recording, int Volume_level_before_recording, String Quality_set,
                                 String Camera, String phone_position_mode, int device_free_ram, int device_use_ram, int recording_time, int played_Time,
                                 int video_Time, int file_size, String app_version) {

        Bundle params = new Bundle();
        params.putString("Screen_name", Screen_name);
        params.putInt("Volume_level_while_recording", Volume_level_while_recording);
        params.putInt("Volume_level_before_recording", Volume_level_before_recording);
        params.putString("Quality_set", Quality_set);
        params.putString("Camera", Camera);
        params.putString("phone_position_mode", phone_position_mode);
        params.putInt("DEVICE_FREE_MEMORY", device_free_ram);
        params.putInt("DEVICE_USED_MEMORY", device_use_ram);
        params.putInt("recording_time", recording_time);
        params.putInt("played_Time", played_Time);
        params.putInt("video_Time", video_Time);
        params.putInt("file_size", file_size);
        params.putString("App_version", app_version);

        Log.e(TAG, "recordStartEnd " + eventname + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventname, params);
            extraTask();
        }
        // Copies the three timing values into the bundle kept from recordStart so that
        // recordPreview reports them, and does this only when recordStart has run earlier in this
        // process.
        if (previewParams != null) {
            previewParams.putInt("recording_time", recording_time);
            previewParams.putInt("played_Time", played_Time);
            previewParams.putInt("video_Time", video_Time);
        }
        if (logger != null) {
            logger.logEvent(eventname, params);
        }

    }

    /**
     * Adds triming_time to the shared bundle and sends it under the caller's event name, so
     * calling this again resends the same recording data with only the trimming time changed.
     */
    public static void recordPreview(String eventname, int triming_time) {
        if (previewParams != null) {
            previewParams.putInt("triming_time", triming_time);
            Log.e(TAG, "recordPreview " + eventname + " :: " + previewParams.toString());
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventname, previewParams);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(eventname, previewParams);
        }
    }

    /**
     * Formats the time held in calander with the pattern "dd-MM-yyyy HH:mm:ss", stores the text in
     * the static Date field and returns it.
     */
    private static String getCurrentTime() {
        Date = simpledateformat.format(calander.getTime());
        return Date;
    }

    static Calendar calander = Calendar.getInstance();
    static SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    static String Date;

    /**
     * Public and shared by all callers: loadingStartEvent sets it and getDiffrence reads it, and
     * it holds 0 until the first loadingStartEvent call.
     */
    public static long start_time;

    /**
     * The start time is stored before the bundle is built, and Loading_time is always the text "0"
     * in this event.
     */
    public static void loadingStartEvent(Context context, String Screen_name, String loading_type, int device_free_ram, int device_use_ram) {
        start_time = System.currentTimeMillis();
        Bundle params = new Bundle();
        params.putString("Device_type", "Android");
        // This is the default locale's language name written in that same locale, so an English
        // locale gives "English".
        params.putString("Device_languge", "" + Locale.getDefault().getDisplayLanguage());
        params.putString("DEVICE_SYSTEM_VERSION", "" + Build.VERSION.SDK_INT);
        // The label comes from isWifi with the caller's context, unlike the ad events, which use
        // contextMain first.
        params.putString("DEVICE_NETWORK", isWifi(context));
        params.putString("Loading_time", "" + 0);
        params.putString("Screen_name", Screen_name);
        params.putString("Loading_type", loading_type);
        params.putInt("DEVICE_FREE_MEMORY", device_free_ram);
        params.putInt("DEVICE_USED_MEMORY", device_use_ram);

        Log.e(TAG, "loadingStartEvent " + EventConstants.LOADING_START + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.LOADING_START, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.LOADING_START, params);
        }

    }

    /**
     * Reports the time since the latest loadingStartEvent call, so overlapping loads are all
     * measured from whichever of them started last.
     */
    public static void loadingDoneEvent(Context context, String Screen_name, String loading_type, int device_free_ram, int device_use_ram, String Loading_success) {

        Bundle params = new Bundle();
        params.putString("Device_type", "Android");
        params.putString("Device_languge", "" + Locale.getDefault().getDisplayLanguage());
        params.putString("DEVICE_SYSTEM_VERSION", "" + Build.VERSION.SDK_INT);
        params.putString("DEVICE_NETWORK", isWifi(context));
        // For example, a start time of 10 000 ms and a current time of 12 700 ms give a difference
        // of 2700 ms, which truncates to 2 and is sent as "2 second". If no start event has run,
        // start_time is 0 and the value is the number of seconds since the epoch.
        params.putString("Loading_time", getDiffrence() + " second");
        params.putString("Screen_name", Screen_name);
        params.putString("Loading_type", loading_type);
        params.putInt("DEVICE_FREE_MEMORY", device_free_ram);
        params.putInt("DEVICE_USED_MEMORY", device_use_ram);
        params.putString("Loading_success", Loading_success);

        Log.e(TAG, "loadingDoneEvent " + EventConstants.LOADING_DONE + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.LOADING_DONE, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.LOADING_DONE, params);
        }

    }

    /**
     * TimeUnit.toSeconds truncates rather than rounds, so any difference under 1000 ms gives 0.
     */
    private static long getDiffrence() {
        long diff = System.currentTimeMillis() - start_time;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        return seconds;
    }

    /**
     * Carries only the button and the screen, with no device fields and no app version.
     */
    public static void menuClickEvent(String Button_type, String Screen_name) {

        Bundle params = new Bundle();
        params.putString("Button_type", Button_type);
        params.putString("Screen_name", Screen_name);

        Log.e(TAG, "menuClickEvent" + EventConstants.MENU_CLICK + " :: " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.MENU_CLICK, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.MENU_CLICK, params);
        }

    }

    /**
     * Sent under the same EventConstants.MENU_CLICK name as menuClickEvent, so the two can only be
     * told apart by their keys, such as popup_type and user_selection.
     */
    public static void menuClickPopUpEvent(String popup_type, String Screen_name, String popup_content, String user_selection) {

        Bundle params = new Bundle();
        params.putString("popup_type", popup_type);
        params.putString("Screen_name", Screen_name);
        params.putString("popup_content", popup_content);
        params.putString("user_selection", user_selection);

        Log.e(TAG, "menuClickPopUpEvent  " + params.toString());
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.MENU_CLICK, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.MENU_CLICK, params);
        }

    }

    /**
     * Unlike the other events, this one creates any missing sender itself, so it can log even when
     * initilization has not been called from elsewhere. The Success and Login values arrive as
     * strings and are stored unchanged.
     */
    public static void adRequestEvent(Context context, String placement, String ad_size, String content_type, String success, String login) {
        Bundle params = new Bundle();
        params.putString("Placement ", placement);
        params.putString("ad_size", ad_size);
        params.putString("Content_type", content_type);
        params.putString("Device_type", "Android");
        params.putString("Device_languge", "" + Locale.getDefault().getDisplayLanguage());
        params.putString("DEVICE_SYSTEM_VERSION", "" + Build.VERSION.SDK_INT);
        // Network state comes from contextMain when it is set, otherwise from the context passed
        // in, since the lazy initialisation below has not run yet.
        params.putString("DEVICE_NETWORK", isWifi(contextMain != null ? contextMain : context));
        params.putString("Success", success);
        params.putString("Login", login);

        Log.e(TAG, "Advertise " + EventConstants.AD_REQUEST + " :: " + params.toString());
        // initilization fills every handle that is still null, so the first call normally sets
        // both, and the second check runs it again only if Firebase is still unset. Each call also
        // replaces contextMain with this context.
        if (logger == null) {
            initilization(context);
        }
        if (mFirebaseAnalytics == null) {
            initilization(context);
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.AD_REQUEST, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.AD_REQUEST, params);
        }

    }

    /**
     * Follows the same steps as adRequestEvent, including creating missing senders, but sends
     * EventConstants.VIEW_AD and has no Success value.
     */
    public static void adViewdEvent(Context context, String placement, String ad_size, String content_type, String login) {
        Bundle params = new Bundle();
        params.putString("Placement ", placement);
        params.putString("ad_size", ad_size);
        params.putString("Content_type", content_type);
        params.putString("Device_type", "Android");
        params.putString("Device_languge", "" + Locale.getDefault().getDisplayLanguage());
        params.putString("DEVICE_SYSTEM_VERSION", "" + Build.VERSION.SDK_INT);
        params.putString("DEVICE_NETWORK", isWifi(contextMain != null ? contextMain : context));
        params.putString("Login", login);

        Log.e(TAG, "Advertise " + EventConstants.VIEW_AD + " :: " + params.toString());

        if (logger == null) {
            initilization(context);
        }
        if (mFirebaseAnalytics == null) {
            initilization(context);
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(EventConstants.VIEW_AD, params);
            extraTask();
        }
        if (logger != null) {
            logger.logEvent(EventConstants.VIEW_AD, params);
        }

    }

    /**
     * Requires mFirebaseAnalytics to be non-null, which every caller checks before calling. It
     * turns collection on and sets a minimum session length of 10 000 ms and a session timeout of
     * 500 ms, both in milliseconds.
     */
    private static void extraTask() {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(10000);
        mFirebaseAnalytics.setSessionTimeoutDuration(500);
    }

    // "WAP" when connected over Wi-Fi, "AP" otherwise
    public static String isWifi(Context context) {
        boolean isWifiConn = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi interface is checked, so a mobile-data connection and no connection at
        // all both give "AP".
        final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        isWifiConn = mWifi.isConnected();
        return isWifiConn ? "WAP" : "AP";
    }
}
