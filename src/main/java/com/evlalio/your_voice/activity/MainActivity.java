/*
 * Main host activity: it picks one of two layouts depending on whether the device reports a
 * software navigation bar, passes the bottom navigation views to the ScoreActivity base, and
 * returns the view group that holds the screens. On creation it publishes itself through a static
 * field and the injected ActivityContext, stores the Firebase instance token in shared
 * preferences, and wires the bottom bar buttons to selectDrawerItem. That method is the central
 * router: it dispatches the show signal for the chosen screen and builds one analytics event per
 * call. The "more" button opens a popup menu whose items feed back into selectDrawerItem or open
 * the privacy page. A background task fetches an ads status flag and saves it to shared
 * preferences for other code to read.
 */
package com.evlalio.your_voice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.signals.MainActivityResumSignal;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.helper.ImageLoader;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.invitefriends.InviteFriend;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.evlalio.your_voice.notificationgf.view.signals.ShowNotificationSignal;
import com.evlalio.your_voice.other_did.view.signals.ShowOtherDidSignal;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.evlalio.your_voice.settings.view.signals.ShowSettingSignal;
import com.evlalio.your_voice.utils.Common;
import com.evlalio.your_voice.vip.view.signals.ShowBuyCoinsSignal;
import com.ironsource.mediationsdk.IronSource;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.activity.ScoreActivity;
import com.ye.scoregame.developers.view.signals.ShowDevelopersScreenSignal;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ScoreActivity {

    private SignalsHelper signalsHelper = new SignalsHelper();
    /**
     * Assigned in onCreated so code outside the activity can reach the running instance.
     */
    public static MainActivity activity;
    public static int i;
    private MenuItem lobbyItem;
    private MenuItem searchItem;
    private MenuItem lastChecked;
    private ActionBarDrawerToggle drawerToggle;
    public TextView txt_username;
    /**
     * Each of these fields holds the dispatcher that SignalsBag returns for its signal type. The
     * dispatchers are resolved once, at construction. selectDrawerItem, onResume and
     * onBackShowOtherDid switch screens by calling onShow on them.
     */
    private ShowOtherDidSignal showOtherDidSignal = (ShowOtherDidSignal) SignalsBag.inject(ShowOtherDidSignal.class).dispatcher;
    private ShowMyVideosSignal showMyVideosSignal = (ShowMyVideosSignal) SignalsBag.inject(ShowMyVideosSignal.class).dispatcher;
    private ShowBuyCoinsSignal showBuyCoinsSignal = (ShowBuyCoinsSignal) SignalsBag.inject(ShowBuyCoinsSignal.class).dispatcher;
    private ShowSettingSignal showSettingSignal = (ShowSettingSignal) SignalsBag.inject(ShowSettingSignal.class).dispatcher;
    private ShowLobbySignal showLobbySignal = (ShowLobbySignal) SignalsBag.inject(ShowLobbySignal.class).dispatcher;
    private ShowSearchSignal showSearchSignal = (ShowSearchSignal) SignalsBag.inject(ShowSearchSignal.class).dispatcher;
    private ShowNotificationSignal showNotificationSignal = (ShowNotificationSignal) SignalsBag.inject(ShowNotificationSignal.class).dispatcher;
    LinearLayout ll_imagelinear;
    ImageLoader imgLoader;
    ImageView img_userprofilepic;
    private ShowDevelopersScreenSignal showDevelopersScreenSignal = (ShowDevelopersScreenSignal) SignalsBag.inject(ShowDevelopersScreenSignal.class).dispatcher;
    private SearchModel searchModel = Factory.inject(SearchModel.class);
    private DrawerModel drawerModel = Factory.inject(DrawerModel.class);
    private MainActivityResumSignal mainActivityResumSignal = (MainActivityResumSignal) SignalsBag.inject(MainActivityResumSignal.class).dispatcher;
    public static boolean gotoEditingScreen;
    private boolean isPermissionAlreadyDenied;
    boolean is_FirstTimeOpen = true;
    Animation slide_down, slide_up;

    public static LinearLayout ll_bottom_nav_placeholder;
    public LinearLayout bottom_navigation;

    public LinearLayout ll_others_did;
    public LinearLayout ll_search;
    public LinearLayout ll_notification;
    public LinearLayout ll_more;
    private MenuItem buy_coins;
    RelativeLayout ll_record;

    public String MyPREFERENCES = "GFlOGIN";
    SharedPreferences sharedpreferences;
    String username, imageurl;

    /**
     * Set only by the Firebase success callback in onCreated; it stays null until that callback
     * runs.
     */
    private String refreshedToken;


    MarshmellowPermission marshmellowPermission = new MarshmellowPermission(this);
    int loader = R.drawable.loadinggif;

    private ActivityContext activityContext;

    /**
     * ActivityContext is injected before any lifecycle callback runs, but it only receives this
     * activity in onCreated.
     */
    public MainActivity() {
        activityContext = Factory.inject(ActivityContext.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up the framework boolean config_showNavigationBar by name. getIdentifier returns 0
     * when the resource does not exist, so the id > 0 test keeps getBoolean from being called with
     * an invalid id. A device without that resource counts as having no navigation bar.
     */
    public boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @Override
    protected ViewGroup initContentViewAndGetContainer() {
        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View mainView;

        // Only the soft-key layout has the placeholder row that is handed to the base class with
        // setBottomPlace. With the other layout, setBottomPlace is not called here.
        if (hasNavBar(getResources())) {
            Log.e("YVhasSoftKey", "yes");
            mainView = getLayoutInflater().inflate(R.layout.activity_main_soft, null, false);
            super.setBottomPlace((LinearLayout) mainView.findViewById(R.id.ll_bottom_nav_placeholder));
        } else {
            Log.e("YVhasSoftKey", "no");
            mainView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        }


        // Both layouts must contain bottom_navigation and screensContainer. Otherwise these
        // lookups return null and the base class gets no bottom view or container.
        super.setBottomView((LinearLayout) mainView.findViewById(R.id.bottom_navigation));

        setContentView(mainView);

        // The ads status request is started from here, so it is issued every time the content view
        // is built.
        getAdsStatus();

        return (ViewGroup) mainView.findViewById(R.id.screensContainer);
    }

    /**
     * Starts the request only when Common.isInternetOn reports a connection. When offline, the
     * SHOWAD value saved earlier is left as it is. The single empty string argument is never read
     * by doInBackground.
     */
    private void getAdsStatus() {
        if (Common.isInternetOn(getLayoutInflater().getContext())) {
            new GetAdsStatus().execute(new String[]{""});
        }
    }


    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // Both the static reference and the injected context now point at this instance, so they
        // must be set before anything that reaches the activity through them.
        activity = this;
        activityContext.setContxt(this);

        printHashKey();

        // The token arrives asynchronously. Because the listener is registered with this activity,
        // it is removed when the activity stops. A non-null token is written to "ah_firebase"
        // under "regId", and commit writes it synchronously.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        refreshedToken = instanceIdResult.getToken();
                        Log.e("newToken", refreshedToken);
                        if (refreshedToken != null) {
                            SharedPreferences preferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("regId", refreshedToken);
                            editor.commit();
                        }
                    }
                });


        // Both animations are loaded once and reused by bottomBarUp and bottomBarDown.
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        bottom_navigation = (LinearLayout) findViewById(R.id.bottom_navigation);

        ll_others_did = (LinearLayout) findViewById(R.id.ll_others_did);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_record = (RelativeLayout) findViewById(R.id.ll_record);
        ll_notification = (LinearLayout) findViewById(R.id.ll_notification);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);


        // Bottom bar mapping as coded: the others-did button sends ll_others_did; the search
        // button sends myVideos (shows My Videos); the record button sends ll_search (shows the
        // lobby); the notification button sends ll_notification.
        ll_others_did.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawerItem(R.id.ll_others_did);
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawerItem(R.id.myVideos);
            }
        });

        ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawerItem(R.id.ll_search);
            }
        });

        ll_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDrawerItem(R.id.ll_notification);
            }
        });

        // The popup is anchored to the more button itself.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(ll_more);
            }
        });


        // The base onCreated is called last, after every bottom bar listener is attached.
        super.onCreated(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Listeners for the resume signal are notified on every resume, before the intent extras
        // below are looked at.
        mainActivityResumSignal.onResume();

        // Reads the extra from the intent that started the activity. The extra is removed once
        // handled, so later resumes do not show My Videos again.
        boolean isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        Log.e("isfromnotification", isFromNotification + "");
        if (isFromNotification) {
            getIntent().removeExtra("isFromNotification");
            showMyVideosSignal.onShow();
            new AnalyticsEventBuilder().setCategory("myVideos").execute();
        }
        // A song link opened from outside (InitialActivity) goes through the search screen, which
        // hands it to the lobby or what others did; before the login flow is complete, it waits
        // for OtherDidScreen.onLoginFlowComplete.
        if ((InitialActivity.isFromGoogleAPPKaraoke || InitialActivity.isFromGoogleAPPCover) && Factory.inject(LoginModule.class).isComplete()) {
            showSearchSignal.onShow();
        }

        // IronSource.onResume here pairs with IronSource.onPause in onPause.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every listener that signalsHelper is tracking, after the base class has been
        // torn down.
        signalsHelper.removeAll();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Routes a menu or bottom bar id to its screen. For most ids, a GoogleFbEvent menu click is
     * logged only when the base's current screen name differs from the target, compared ignoring
     * case. The show signal is dispatched either way. For example, tapping others-did while on
     * "OtherDid" shows the screen again but logs no click event. The current screen name must not
     * be null here.
     */
    public void selectDrawerItem(int id) {
        AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder();
        analyticsEventBuilder.setCategory("menu");
        switch (id) {

            case R.id.ll_others_did:
                if (!super.getCurrentScreenName().equalsIgnoreCase("OtherDid")) {
                    GoogleFbEvent.menuClickEvent("other did", super.getCurrentScreenName());
                }
                showOtherDidSignal.onShow();
                analyticsEventBuilder.setAction("otherDid");
                break;
            case R.id.myVideos:
                if (!super.getCurrentScreenName().equalsIgnoreCase("MyVideos")) {
                    GoogleFbEvent.menuClickEvent("myVideos", super.getCurrentScreenName());
                }
                showMyVideosSignal.onShow();
                analyticsEventBuilder.setAction("myVideos");
                break;
            case R.id.buy_coins:
                if (!super.getCurrentScreenName().equalsIgnoreCase("Vip")) {
                    GoogleFbEvent.menuClickEvent("VIP", super.getCurrentScreenName());
                }
                showBuyCoinsSignal.onShow();
                analyticsEventBuilder.setAction("vip");
                break;
            case R.id.settings:
                if (!super.getCurrentScreenName().equalsIgnoreCase("settings")) {
                    GoogleFbEvent.menuClickEvent("settings", super.getCurrentScreenName());
                }
                showSettingSignal.onShow();
                analyticsEventBuilder.setAction("settings");
                break;
            // The search_menu id shows search with no menu click event and no screen-name check.
            case R.id.search_menu:
                showSearchSignal.onShow();
                analyticsEventBuilder.setAction("search_menu");
                break;

            case R.id.ll_search:
                if (!super.getCurrentScreenName().equalsIgnoreCase("search")) {
                    GoogleFbEvent.menuClickEvent("search", super.getCurrentScreenName());
                }
                // The ll_search id opens the lobby screen, and its analytics action is "lobby".
                showLobbySignal.onShow();
                analyticsEventBuilder.setAction("lobby");

                break;
            case R.id.ll_notification:
                if (!super.getCurrentScreenName().equalsIgnoreCase("notification")) {
                    GoogleFbEvent.menuClickEvent("notification", super.getCurrentScreenName());
                }
                showNotificationSignal.onShow();
                analyticsEventBuilder.setAction("search_menu");
                break;

            case R.id.inviteFriends:
                if (!super.getCurrentScreenName().equalsIgnoreCase("inviteFriends")) {
                    GoogleFbEvent.menuClickEvent("inviteFriends", super.getCurrentScreenName());
                }

                // On API 23 and up, the InviteFriend activity is opened. Below that, a plain-text
                // share intent is sent with a store link built from this package name. Only the
                // share branch sets the "inviteFriends" action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(MainActivity.this, InviteFriend.class);
                    getLayoutInflater().getContext().startActivity(intent);
                } else {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Best Karaoke app ever" + " : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    analyticsEventBuilder.setAction("inviteFriends");

                }

                break;
        }

        // Runs once per call whatever the branch. An id not listed above sends an event with only
        // the "menu" category.
        analyticsEventBuilder.execute();

    }

    /**
     * Animates only when the bar is GONE, so repeated calls do not restart the slide. The bar is
     * made visible right after the animation starts.
     */
    public void bottomBarUp() {
        if (bottom_navigation.getVisibility() == View.GONE) {

            bottom_navigation.startAnimation(slide_up);
            bottom_navigation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors bottomBarUp: the bar slides down and is hidden only when it is currently visible.
     */
    public void bottomBarDown() {
        if (bottom_navigation.getVisibility() == View.VISIBLE) {
            bottom_navigation.startAnimation(slide_down);
            bottom_navigation.setVisibility(View.GONE);
        }
    }

    private void OpenMenu(View view) {
        PopupMenu popup = new PopupMenu(MainActivity.this, view);

        ArrayList<String> dataList = new ArrayList<>();

        dataList.add(getResources().getString(R.string.setting));
        dataList.add(getResources().getString(R.string.vip));
        dataList.add(getResources().getString(R.string.invitefriends));


        // Items are added by title only, so the click listener tells them apart by comparing the
        // item text with the same string resources.
        for (String data : dataList) {
            MenuItem menuItem = popup.getMenu().add(data);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.toString().equalsIgnoreCase(getResources().getString(R.string.setting))) {

                    } else if (item.toString().equalsIgnoreCase(getResources().getString(R.string.vip))) {


                    } else if (item.toString().equalsIgnoreCase(getResources().getString(R.string.invitefriends))) {


                    }
                    return false;
                }
            });
        }

        popup.show();
    }

    /**
     * Builds a Droppy popup with settings, VIP and invite entries, each with its icon. A click
     * only logs the item id.
     */
    private void showPopupOption(View view) {
        DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(MainActivity.this, view);

        droppyBuilder.addMenuItem(new DroppyMenuItem(getResources().getString(R.string.setting), R.mipmap.setting));
        droppyBuilder.addMenuItem(new DroppyMenuItem(getResources().getString(R.string.vip), R.mipmap.buy_coins));
        droppyBuilder.addMenuItem(new DroppyMenuItem(getResources().getString(R.string.invitefriends), R.mipmap.invite_friend));

        droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
            @Override
            public void call(View v, int id) {
                Log.e("ClickedON", String.valueOf(id));
            }
        });

        DroppyMenuPopup droppyMenu = droppyBuilder.build();


    }

    /**
     * Uses a popup themed with YOURSTYLE, filled from drawer_view_copy. Every item is reported as
     * handled, including ids not listed in the switch.
     */
    void showPopupWindow(View view) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivity.this, R.style.YOURSTYLE);

        PopupMenu popup = new PopupMenu(ctw, view);
        // Force the popup menu to show item icons via its internal helper
        try {
            // Searches PopupMenu's declared fields for the private mPopup helper. If the field is
            // missing or any reflective step throws, the exception is printed and the menu is
            // shown without forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    // Class.forName on the helper's own class name gives its runtime class.
                    // getMethod finds setForceShowIcon only if that method is public.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.drawer_view_copy, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Buy coins, invite friends and settings go through selectDrawerItem, so they
                    // get the same screen switch and analytics as the bottom bar. Privacy opens
                    // the browser instead.
                    case R.id.buy_coins:
                        selectDrawerItem(R.id.buy_coins);
                        break;
                    case R.id.inviteFriends:
                        selectDrawerItem(R.id.inviteFriends);
                        break;
                    case R.id.settings:
                        selectDrawerItem(R.id.settings);
                        break;
                    case R.id.privacy:
                        initPrivacy();
                        break;

                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Opens the privacy policy page with an ACTION_VIEW intent, leaving the choice of handling app
     * to the system.
     */
    private void initPrivacy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example/Legal/PrivacyPolicy.html"));
        startActivity(browserIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * After the base class handles the back step, the others-did screen is shown.
     */
    @Override
    public void onBackShowOtherDid() {
        super.onBackShowOtherDid();
        showOtherDidSignal.onShow();

    }

    /**
     * For each signing certificate in the package info, this computes a SHA digest and logs it
     * Base64-encoded. With flag 0 (Base64.DEFAULT), the output ends in a line terminator. Any
     * exception is logged and stops the loop.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String KEYHASH = new String(Base64.encode(md.digest(), 0));
                Log.e("printHashKey", "printHashKey() Hash Key: " + KEYHASH);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("printHashKey", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("printHashKey", "printHashKey()", e);
        }
    }


    /**
     * A non-static inner task, so it uses the enclosing activity's inflater and application
     * context while it runs.
     */
    public class GetAdsStatus extends AsyncTask<String, Integer, JSONObject> {

        JSONParser jsonParser;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            // The parser gets the activity's context from the background thread. The request is a
            // GET with an empty parameter list.
            jsonParser = new JSONParser(getLayoutInflater().getContext());
            ArrayList<NameValuePair> params = new ArrayList<>();

            JSONObject json = jsonParser.makeHttpRequest(
                    "http://api.vendor-site.example/v1/mobile/get/v1-get-ads-status", "GET",
                    params, "Items");

            // The result may be null, and onPostExecute then does nothing.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // Expects {"status":{"resMessage":...},"response":[{"status":...}]}. Only when
            // resMessage equals "SUCCESS", ignoring case, is the first element's status saved as a
            // string under SHOWAD in "PPPMyPref". For example, resMessage "success" with response
            // [{"status":1}] stores "1".
            if (json != null) {
                try {
                    Log.e("ADStatus", json.toString() + "   ....   ");
                    String resmessage = json.getJSONObject("status").get("resMessage")
                            .toString();

                    if (resmessage.equalsIgnoreCase("SUCCESS")) {
                        JSONArray jsonArray = json.getJSONArray("response");


                        Log.e("ADStatus", jsonArray.toString() + "   XXX....   ");

                        // An empty response array makes getJSONObject(0) throw a JSONException. It
                        // is caught below, so the stored SHOWAD value stays unchanged.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        Log.e("ADStatus", jsonObject.get("status") + "   ....   ");

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("PPPMyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("SHOWAD", jsonObject.get("status").toString());
                        editor.commit();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
