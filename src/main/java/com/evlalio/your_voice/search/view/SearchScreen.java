/*
 * Runs the app's search home screen: a query box with suggestions, category tiles, a karaoke or
 * lyrics mode picker, a notification badge and social like buttons, each handing off to other
 * screens by writing to shared models and firing signals. onCreate wires the views and schedules a
 * one-time alarm. Each onResume refreshes the toolbar, mode icon and likes, then starts an
 * AsyncTask that fetches a video list for the stored country when the device is online. When that
 * fetch succeeds, a worker thread shows one snackbar per video, waiting on the volatile wait flag
 * between them. The pausin flag, the wait flag and the preference file opened as both
 * sharedpreferences and sharedpreferences2 are the state these paths share.
 */
package com.evlalio.your_voice.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.FacebookException;
import com.facebook.share.widget.LikeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.material.snackbar.Snackbar;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.DrawerModel;
import com.evlalio.your_voice.activity.InitialActivity;
import com.evlalio.your_voice.activity.Notificationscreen;
import com.evlalio.your_voice.activity.signals.MainActivityResumSignal;
import com.evlalio.your_voice.activity.signals.ToolBarChangedSignal;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.category.model.signals.CategoryTypeSignal;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.coins.model.signals.CoinsChangeSignal;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.notifications.AlarmReceiver;
import com.evlalio.your_voice.other_did.view.signals.ShowOtherDidSignal;
import com.evlalio.your_voice.search.model.SearchModel;
import com.evlalio.your_voice.search.view.adapter.SuggestAutoCompleteAdapter;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.evlalio.your_voice.utils.Common;
import com.ye.activity.ExitAlertCommand;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.log.Logger;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.scoregame.login.module.LoginModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen driven by BaseScreen's hooks (initContentView, onCreate, onResume, onPause,
 * onRegisterToSignals), and the handler for ShowSearchSignal through onShow.
 */
public class SearchScreen extends BaseScreen implements SingleTon, ShowSearchSignal {
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private AutoCompleteTextView textBox;
    /**
     * Dispatchers obtained from SignalsBag are fired by calling the signal method on them, as
     * showLobbySignal.onShow() does after a search or a category click.
     */
    private ShowLobbySignal showLobbySignal = SignalsBag.inject(ShowLobbySignal.class).dispatcher;
    private SearchModel searchModel = Factory.inject(SearchModel.class);
    private Toolbar toolBar;
    private ToolBarChangedSignal toolBarChangedSignal = SignalsBag.inject(ToolBarChangedSignal.class).dispatcher;
    private ImageView karakokeButton;
    private CategoriesModel categoriesModel = Factory.inject(CategoriesModel.class);
    private Logger logger = Logger.create("searchScreen");
    private DrawerModel drawerModel = Factory.inject(DrawerModel.class);
    private ShowOtherDidSignal showOtherDidSignal = SignalsBag.inject(ShowOtherDidSignal.class).dispatcher;
    private PlusOneButton plusOne;
    private ExitAlertCommand exitAlertCommand = Factory.inject(ExitAlertCommand.class);
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    /**
     * Created in onCreate with its category fixed, then given an action in onShow or by the
     * snackbar's Watch button.
     */
    private AnalyticsEventBuilder analyticsEventBuilder;
    /**
     * Stays false until the deferred like layout has been inflated, so updateLikes does nothing
     * before the like and plus-one views exist.
     */
    private boolean likesInited;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    String recent = "recent";
    /**
     * sharedpreferences and sharedpreferences2 open the same file name, so a value written through
     * one is read through the other.
     */
    SharedPreferences sharedpreferences,sharedpreferences2,sharedPreferences;
    int badgecount;
    private AlarmReceiver alarm;
    TextView txt_count;
    RelativeLayout counterValuePanel,parentlayout,rl_noti;
    List<VideoInfo> videoInfoList;
    /**
     * True between onPause and the next onResume; showVideoInfoSnackbar reads it so a paused
     * screen skips the snackbar and releases the waiting worker.
     */
    private boolean pausin;
    VideoDetailAshync videodetailsashync;
    /**
     * Starts at -1 and is not reassigned here, so the Watch action sets posXX to -1 + 5 = 4.
     */
    int last2HrVideoSize = -1;
    boolean isRightToLeft;
    int posXX = 0;
    String country;
    String name;
    // read by the snackbar worker thread while it waits for the current snackbar to be dismissed
    volatile boolean wait = true;
    /**
     * Found in initSearchBox; onResume restarts its shimmer, so initSearchBox must run before the
     * first resume.
     */
    ShimmerFrameLayout container;

    @Override
    protected void initContentView() {
        setContentView(R.layout.search_layout);
    }

    @Override
    protected void onCreate() {
        setOrientation(Orientation.PORTRAIT);


        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // current configuration rather than isRTL's locale check.
        isRightToLeft=  getLayoutInflater().getContext().getResources().getBoolean(R.bool.is_right_to_left);
        sharedpreferences2 = getLayoutInflater().getContext().getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);

        sharedpreferences = getLayoutInflater().getContext().getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);

        parentlayout = (RelativeLayout) findViewById(R.id.parentlayout);

        rl_noti= (RelativeLayout) findViewById(R.id.rl_noti);
        Log.e("isRightToLeft", "" + isRightToLeft);

        // Order matters: initSearchBox sets container and initKaraokeMenu sets karakokeButton,
        // both of which onResume uses directly.
        initSearchBox();
        initKaraokeMenu();
        initToolbar();
        initCategories();


        // Deferring by 1 ms lets onCreate return before the like layout is inflated; likesInited
        // is raised first so the updateLikes call inside the runnable is not skipped.
        G.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                likesInited = true;
                getLayoutInflater().inflate(R.layout.like_layout, (ViewGroup) findViewById(R.id.likeContainer), true);
                initPlusOneButton();
                updateLikes();
            }
        }, 1);


        initOtherDid();
        initNotificationAlarm();
        initAnalyticsForExit();
        getNotification();

    }

    public static boolean isRTL(){
        // Looks only at the first character of the default locale's display name. A name starting
        // with a Hebrew letter yields RIGHT_TO_LEFT and one starting with an Arabic letter yields
        // RIGHT_TO_LEFT_ARABIC; either counts as right-to-left.
        final int directionality = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }
    public static void alignText(RelativeLayout parentlayout) {
        // Any other directionality, including a Latin first letter, gives left gravity.
        parentlayout.setGravity(isRTL() ? Gravity.RIGHT : Gravity.LEFT);
    }

    /**
     * Shows the unread count stored under "badgecnt", defaulting to 0 when the key is absent.
     */
    private void getNotification() {


        badgecount = sharedpreferences.getInt("badgecnt", 0);
        Log.e("badgecount", "" + badgecount);
        counterValuePanel = (RelativeLayout) findViewById(R.id.counterValuePanel);

        // With a count of 0 the panel is hidden and gets no click listener, so it cannot open the
        // notification screen.
        if (badgecount == 0) {
            counterValuePanel.setVisibility(View.GONE);

            Log.e("badgecount0", "" + badgecount);

        } else {
            txt_count = (TextView) findViewById(R.id.count);
            // A stored count of 3, for example, is shown as "3".
            txt_count.setText("" + badgecount);

            Log.e("badgecount1", "" + badgecount);
            counterValuePanel.setOnClickListener(   new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicking resets the in-memory count, hides the panel, clears the launcher
                    // badge and persists 0 before opening the notification screen, so the panel
                    // stays hidden on the next onCreate.
                    badgecount = 0;
                    counterValuePanel.setVisibility(View.GONE);

                    Log.e("badgecount0", "" + badgecount);
                    ShortcutBadger.removeCount(getLayoutInflater().getContext());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("badgecnt", badgecount);
                    // commit writes synchronously, so the zero is stored before the new activity
                    // starts.
                    editor.commit();

                    Intent intent = new Intent(getLayoutInflater().getContext(), Notificationscreen.class);
                    getLayoutInflater().getContext().startActivity(intent);

                }
            });
        }

    }


    private void initAnalyticsForExit() {
        analyticsEventBuilder = new AnalyticsEventBuilder();
        // Only the category is fixed here; onShow later adds the "exit" action to this same
        // builder.
        analyticsEventBuilder.setCategory("second back button on searchScreen");
    }

    private void initCategories() {
        // The numbers are base category ids; addCategoryClickHandler may shift each by one before
        // storing it.
        addCategoryClickHandler(R.id.new_block, 1);
        addCategoryClickHandler(R.id.mtv_block, 3);
        addCategoryClickHandler(R.id.duet_block, 4);
        addCategoryClickHandler(R.id.love_block, 5);
    }

    private void addCategoryClickHandler(int btnId, final int id) {
        View btn = findViewById(btnId);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored category is shifted by one whenever search data exists. For mtv_block
                // with id 3, the model gets 3 when getSearchData() is null and 4 otherwise.
                int offset = categoriesModel.getSearchData() == null ? 0 : 1;
                searchModel.setCategory(id + offset);
                // The screen is closed before the lobby signal fires, so the lobby replaces it
                // rather than opening on top of it.
                close();
                showLobbySignal.onShow();
            }
        });
    }

    private void initPlusOneButton() {
        // Find the plus one button
        plusOne = (PlusOneButton) findViewById(R.id.plus_one_button);
    }

    private void initLikeView() {
        LikeView likeView = (LikeView) findViewById(R.id.likeView);

        // Failures from the like widget are logged with their cause instead of being thrown.
        likeView.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException error) {
                logger.e(error.getCause(), error.getMessage());
            }
        });
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
        likeView.setForegroundColor(Color.BLACK);
        likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
        // Points the like box at a page object; the box style shows the like count above the
        // button.
        likeView.setObjectIdAndType("https://www.facebook.com/exampleapppage", LikeView.ObjectType.PAGE);
    }

    private void initToolbar() {
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        // The menu is inflated here, but the toolbar reaches the host only when onResume fires
        // toolBarChangedSignal.
        toolBar.inflateMenu(R.menu.search_screen_menu);
    }

    private void initKaraokeMenu() {
        karakokeButton = (ImageView) findViewById(R.id.karaoukeButton);
        karakokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the popup is logged as its own analytics event, separate from the choice
                // made in it.
                new AnalyticsEventBuilder()
                        .setCategory("search_popup")
                        .setAction("popup")
                        .execute();

                // Initializing the popup menu anchored to the clicked view
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);

                // Inflating popup menu from search_menu.xml file
                popupMenu.getMenuInflater().inflate(R.menu.search_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // Returning true marks the click as handled. Ids other than the two modes
                        // return false and leave the type unchanged.
                        switch (item.getItemId()) {
                            case R.id.action_karaoke:
                                // Only the model is changed here; the button icon is redrawn by
                                // updateKaraokeIcon, which runs on onResume and on
                                // CategoryTypeSignal.
                                categoriesModel.setType(CategoriesModel.Type.Karaouke);
                                new AnalyticsEventBuilder()
                                        .setCategory("search_popup")
                                        .setAction("karaoke")
                                        .execute();
                                return true;
                            case R.id.action_lyrics:
                                categoriesModel.setType(CategoriesModel.Type.Lyrics);
                                new AnalyticsEventBuilder()
                                        .setCategory("search_popup")
                                        .setAction("lyrics")
                                        .execute();
                                return true;
                        }

                        return false;
                    }
                });
                //displaying the popup
                popupMenu.show();
            }
        });
    }

    private void displayFirebaseRegId() {


        // Reads the token from the "ah_firebase" preferences; regId is null when nothing has been
        // stored.
        SharedPreferences pref = getLayoutInflater().getContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e("TAG", "Firebase reg id: " + regId);

    }

    protected void initNotificationAlarm() {
        sharedPreferences = activityContext.getContext().getSharedPreferences("notification", 0);

        // Once "alarmSet" is true the method returns at once, so the alarm is scheduled only on
        // the first call whose flag is absent or false.
        if (sharedPreferences.contains("alarmSet")) {
            if (sharedPreferences.getBoolean("alarmSet", false))
                return;
        }

        // The flag is written before the alarm is set, and apply persists it asynchronously.
        sharedPreferences.edit().putBoolean("alarmSet", true).apply();
        alarm = new AlarmReceiver();
        alarm.setAlarm(activityContext.getContext());
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Cleared first so snackbars queued by the fetch started below are shown rather than
        // skipped.
        pausin = false;
        updateLikes();
        // Hands this screen's toolbar to listeners on each resume, since another screen may have
        // installed its own.
        toolBarChangedSignal.onToolBarChanged(toolBar);
        updateKaraokeIcon();
        updateBalance();

        container.startShimmerAnimation();

        // Runs on every resume, so each return to this screen starts a new fetch and a new
        // snackbar run when the device is online.
        checkInternetConnection();


        // A song link's flag: the lobby lowers the karaoke one when it searches the song, and the
        // cover one is lowered here.
        if (InitialActivity.isFromGoogleAPPKaraoke) {

            Log.e("isFromGoogleAPPKaraoke", "isFromGoogleAPPKaraoke");
            // The screen is closed before the lobby opens, the same order a normal search uses.
            close();

            showLobbySignal.onShow();
        }

        // The cover flag is cleared before acting, so a later resume does not open the other-did
        // screen again.
        if (InitialActivity.isFromGoogleAPPCover) {

            Log.e("isFromGoogleAPPCover", "isFromGoogleAPPCover");
            InitialActivity.isFromGoogleAPPCover = false;
            close();
            SharedPreferences.Editor editor = sharedpreferences2.edit();
            // Sets the same "isClickOnwatch" key that the snackbar's Watch action writes.
            editor.putBoolean("isClickOnwatch", true);
            editor.commit();

            showOtherDidSignal.onShow();

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // From here, showVideoInfoSnackbar returns at once and releases the worker, so a paused
        // screen makes the worker run through the rest of its list without showing anything.
        pausin = true;
    }

    private void updateLikes() {
        // Before the first deferred inflation in onCreate the like and plus-one views do not exist
        // yet.
        if (!likesInited) {
            return;
        }
        // Posted with a 1 ms delay while updatePauseOne posts with 2 ms, so the like view is set
        // up before the plus-one button.
        G.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLikeView();
            }
        }, 1);
        updatePauseOne();

    }

    private void updatePauseOne() {
        G.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions from initialize are caught and printed, so a failure here leaves the
                // plus-one button unset without stopping the screen.
                try {
                    plusOne.initialize("https://plus.google.com/000000000000000000000", 7934);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2);
    }

    @Override
    protected void onConfigurationPLChanged(boolean isPortrait) {
    }

    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        // The base listeners are registered before this screen's own.
        super.onRegisterToSignals(signalsHelper);
        signalsHelper.addListener(CategoryTypeSignal.class, new CategoryTypeSignal() {
            @Override
            public void onCategoryTypeChanged() {
                updateKaraokeIcon();
            }
        });

        signalsHelper.addListener(MainActivityResumSignal.class, new MainActivityResumSignal() {
            @Override
            public void onResume() {
                // The plus-one button is refreshed on the host activity's resume only while this
                // screen is the open one.
                if (isOpen()) {
                    updatePauseOne();
                }
            }
        });
        signalsHelper.addListener(CoinsChangeSignal.class,new CoinsChangeSignal(){

            @Override
            public void onCoinsChange() {
                updateBalance();
            }
        });
    }

    private void updateBalance(){
    }

    private void updateKaraokeIcon() {
        // Only Lyrics and Karaouke change the image; any other type keeps the current icon.
        switch (categoriesModel.getType()) {
            case Lyrics:
                karakokeButton.setImageResource(R.mipmap.lyrics);
                break;
            case Karaouke:
                karakokeButton.setImageResource(R.mipmap.mic_full_karaoke);
                break;
        }
    }


    private void initSearchBox() {
        container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        container.startShimmerAnimation();


        textBox = (AutoCompleteTextView) findViewById(R.id.searchBox);
        // Suggestions come from SuggestAutoCompleteAdapter and appear in the platform's
        // single-line dropdown row layout.
        SuggestAutoCompleteAdapter adapter =
                new SuggestAutoCompleteAdapter(activityContext.getContext(), android.R.layout
                        .simple_dropdown_item_1line);
        textBox.setAdapter(adapter);
        // Makes the keyboard's action key a search key, which the listener below turns into a
        // search.
        textBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                switch (i) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        new AnalyticsEventBuilder()
                                .setCategory("search")
                                .setAction("keyboard")
                                .execute();
                        // The result of performSearch is returned, so an empty query leaves the
                        // action unconsumed and the keyboard stays open.
                        return performSearch();
                    default:
                        return false;
                }

            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is ignored here; the analytics event is sent even when the
                // query is rejected.
                performSearch();
                new AnalyticsEventBuilder()
                        .setCategory("search")
                        .setAction("button")
                        .execute();
            }
        });
    }

    private void initOtherDid() {
        findViewById(R.id.other_did_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local builder, separate from the exit builder field; the signal fires before
                // the action is set and the event sent.
                AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder();
                analyticsEventBuilder.setCategory("menu");
                showOtherDidSignal.onShow();
                analyticsEventBuilder.setAction("otherDid");
                analyticsEventBuilder.execute();

            }
        });
    }


    private boolean performSearch() {
        // Reads the current box text and writes it back before delegating to the String overload.
        String query = textBox.getText().toString();
        textBox.setText(query);
        return performSearch(query);
    }

    private boolean performSearch(final String query) {
        // Whitespace-only input is rejected: "   " trims to length 0, so the box shows an error
        // and false is returned. An accepted query is stored untrimmed.
        if (query.trim().length() > 0) {
            Log.e("querystr",query);
            searchModel.setQuery(query);

            close();
            showLobbySignal.onShow();
            return true;
        } else {
            textBox.setError("Enter your search");
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return "Search";
    }

    @Override
    public void onShow() {
        // When this screen is open, the signal closes an open drawer or, with the drawer shut,
        // runs the exit alert and tags the exit builder with "exit". When it is not open, an open
        // drawer is closed first; only with the drawer shut does the signal bring this screen in
        // with replaceScreen.
        if (isOpen()) {

            if (drawerModel.isOpen()) {
                drawerModel.close();
            } else {
                exitAlertCommand.execute();
                analyticsEventBuilder.setAction("exit");
                drawerModel.close();
            }
        } else {
            if (drawerModel.isOpen()) {
                drawerModel.close();
            } else {

                replaceScreen();
            }
        }
    }



    @Override
    public void onActresult() {

        Toast.makeText(activityContext.getContext(), "dsadadasdasdasd", Toast.LENGTH_LONG).show();
    }

    private void checkInternetConnection() {

        // Offline, only a toast is shown and no fetch starts, so no snackbars appear on this
        // resume.
        boolean isInternetOn = Common.isInternetOn(getLayoutInflater().getContext());
        if (!isInternetOn) {
            Toast.makeText(getLayoutInflater().getContext(), "Internet is Not Available", Toast.LENGTH_LONG).show();

        }else {

            SharedPreferences sp1 = getLayoutInflater().getContext().getSharedPreferences(
                    "GFlOGIN", Context.MODE_PRIVATE);
            // Country defaults to an empty string when it was never stored, and that empty value
            // is still sent.
            String country=sp1.getString("Country", "");
            Log.e("country", "" + country);
            // offset and limit are stored on the task but only the country is added to the request
            // parameters.
            videodetailsashync = (VideoDetailAshync) new VideoDetailAshync(country,0,0).execute();
        }

    }




    /**
     * Inner class so it can reach the outer screen's videoInfoList, wait flag and
     * showVideoInfoSnackbar. doInBackground does the network call off the UI thread and
     * onPostExecute parses the result on the UI thread.
     */
    public class VideoDetailAshync extends AsyncTask<String, Integer, JSONObject> {
        private static final String TYPE_PRODUCT = "Items";
        /**
         * Key of the items array in the response; TYPE_PRODUCT is passed to the parser with the
         * request.
         */
        private static final String TAG_ITEMS = "response";
        private static final String TAG_SUCCESS = "SUCCESS";
        JSONParser jsonParser;
        String selecteditem;
        VideoInfo videoinfo;
        int offset, limit;
        String country;


        public VideoDetailAshync(String country, int offset, int limit) {
            this.country = country;
            this.limit = limit;
            this.offset = offset;
        }
        /**
         * Writes the outer screen's field; each snackbar worker iterates the list held there when it starts.
         */
        public void setVideoInfoList(List<VideoInfo> videoInfos) {
            videoInfoList = videoInfos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Built per run with the screen's context; the returned object may be null, which
            // onPostExecute handles.
            jsonParser = new JSONParser(getLayoutInflater().getContext());
            JSONObject jsonObject = null;
            List<BasicNameValuePair> listNameValuePairs = new ArrayList<BasicNameValuePair>();

            listNameValuePairs.add(new BasicNameValuePair("country", country));

            Log.e("params", "" + listNameValuePairs);

            jsonObject = jsonParser.makeHttpRequest("http://api.app-backend.example/v1/mobile/get/last_two_hour_upload_video", "GET",
                    listNameValuePairs, TYPE_PRODUCT);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    // Only a response whose status.resMessage equals "SUCCESS", ignoring case,
                    // replaces the list. A null or unsuccessful response leaves videoInfoList as
                    // an earlier run left it, and that older list is what gets replayed below.
                    if (jsonObject.getJSONObject("status").get("resMessage").toString().equalsIgnoreCase(TAG_SUCCESS)) {
                        videoInfoList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray(TAG_ITEMS);

                        // org.json's getString throws JSONException when a key is missing, so one
                        // missing field jumps to the catch and leaves the list with only the
                        // entries parsed before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            // A fresh VideoInfo per array element, so each list entry is a
                            // separate object.
                            videoinfo = new VideoInfo();
                            if (explrObject.getString("username") != null) {
                                videoinfo.setUsername(explrObject.getString("username"));
                            }
                            if (explrObject.getString("userid") != null) {
                                videoinfo.setUserid(explrObject.getString("userid"));
                            }
                            if (explrObject.getString("videoid") != null) {
                                videoinfo.setVideoid(explrObject.getString("videoid"));
                            }
                            if (explrObject.getString("Karaoke_video_id") != null) {
                                videoinfo.setKaraoke_video_id(explrObject.getString("Karaoke_video_id"));
                            }
                            if (explrObject.getString("karaoke_name") != null) {
                                videoinfo.setKaraoke_name(explrObject.getString("karaoke_name"));
                            }
                            if (explrObject.getString("Upload_platform") != null) {
                                videoinfo.setUpload_platform(explrObject.getString("Upload_platform"));
                            }
                            if (explrObject.getString("avg_rating") != null) {
                                videoinfo.setAvg_rating(explrObject.getString("avg_rating"));
                            }
                            if (explrObject.getString("picture_url") != null) {
                                videoinfo.setPictureurl(explrObject.getString("picture_url"));
                            }

                            videoInfoList.add(videoinfo);
                        }
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
            setVideoInfoList(videoInfoList);
            // A null list (no earlier success) or an empty one starts no worker thread.
            if (videoInfoList != null) {
                if (videoInfoList.size() > 0) {
                    // The worker iterates this reference, not the field, so later reassignments of
                    // videoInfoList do not change a run in progress.
                    final List<VideoInfo> items = videoInfoList;
                    new Thread(new Runnable() {
                        public void run() {
                            // One snackbar per video in array order; the next is shown only after
                            // the flag is cleared.
                            for (int j = 0; j < items.size(); j++) {
                                Log.e("ssssssss","xxxxxxxx");
                                // Raised before each show so the loop below waits until that
                                // snackbar is dismissed or skipped.
                                wait = true;
                                showVideoInfoSnackbar(items.get(j));
                                // Busy-wait with no sleep: this background thread holds a CPU core
                                // until onDismissed or showVideoInfoSnackbar clears the volatile
                                // flag. It reads the list captured when it started, so a later
                                // request's onPostExecute replacing videoInfoList does not
                                // affect it.
                                while (wait) {

                                }
                            }
                        }
                    }).start();
                }

            }


        }
    }

    private void showVideoInfoSnackbar(VideoInfo videoInfoList) {

        // Skipping while paused must still clear the flag; otherwise the worker would stay waiting
        // on a snackbar that never appears.
        if (pausin) {
            // nothing will be dismissed, so release the waiting thread
            wait = false;
            return;
        }

        // LENGTH_LONG sets how long each item stays up before an automatic dismissal moves the
        // worker on.
        Snackbar snackbar = Snackbar
                .make(parentlayout, " New video", Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // Dismissal for any reason (timeout, swipe or the Watch action) releases
                        // the worker for the next item.
                        wait = false;

                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);

                    }
                })


                .setAction("Watch", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With last2HrVideoSize still at -1, posXX becomes 4.
                        posXX = last2HrVideoSize + 5;

                        SharedPreferences.Editor editor = sharedpreferences2.edit();
                        // Written before firing the signal and committed synchronously, so the
                        // other-did screen can read the flag as it opens.
                        editor.putBoolean("isClickOnwatch", true);
                        editor.commit();

                        showOtherDidSignal.onShow();
                        // Only the action is set here on the shared exit builder; no execute call
                        // is made.
                        analyticsEventBuilder.setAction("otherDid");
                    }
                });


        snackbar.setActionTextColor(Color.RED);

        View snackbarView = snackbar.getView();
        // Looks up the message view by the material library's snackbar_text id to recolor it white
        // against the red action.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();


    }



    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // A two-letter SIM code is returned lowercased, for example "US" becomes "us"; codes
            // of any other length fall through.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when neither code is usable or any exception was swallowed above, so callers
        // must handle null.
        return null;
    }

}
