/*
 * Loads three VideoInfo lists from one GET endpoint and shows them as three tabs in a ViewPager.
 * The lists load in a fixed chain: top rated, then country, then recent. Each VideoDetailAshync's
 * onPostExecute stores its list in a field and calls checkInternetConnection for the next step.
 * After the recent step the pager is built from those fields. One progress dialog is opened at the
 * first step and shared by the whole chain. If any step fails, openLobbyScreen closes the dialog
 * and sends the lobby signal. Tab selection and onResume start playback in the fragment of the
 * current tab. The three signal handlers bring the screen forward with replaceScreen.
 */
package com.evlalio.your_voice.other_did.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlalio.your_voice.DeviceMemoryManager;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.InitialActivity;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.other_did.TopRatedFragment;
import com.evlalio.your_voice.other_did.view.signals.ShowOtherDidSignal;
import com.evlalio.your_voice.search.view.signals.ShowSearchSignal;
import com.evlalio.your_voice.utils.Common;
import com.ye.activity.mediator.screens.BaseScreen;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDidScreen extends BaseScreen implements SingleTon, ShowOtherDidSignal, ApplicationLoadedSignal, LoginFlowCompleteSignal {

    /**
     * Holds the same preferences name that initGetDataTask passes as a literal to
     * getSharedPreferences.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    public static int TOP_RATED = 1;
    public static int COUNTRY = 2;
    public static int RECENT = 3;
    /**
     * Static, so every instance shares it. initGetDataTask overwrites it with the "Country"
     * preference, and each task copies it when it is built.
     */
    public static String country = "";
    ProgressDialog pDialog;
    RelativeLayout rl_no_connection;
    SharedPreferences sharedpreferences;
    TopRatedFragment topRatedFragment;
    TopRatedFragment recommendedFragment;
    TopRatedFragment recentFragment;
    TextView txt, txt_retry;
    ViewPager viewPager;
    String username = "", userid = "", imageurl = "";
    /**
     * These three fields are replaced by the lists parsed in onPostExecute. setupViewPager runs
     * only after the recent step, so by then each field holds the loaded list for its tab.
     */
    List<VideoInfo> videoInfoListTopRated = new ArrayList<VideoInfo>();
    List<VideoInfo> videoInfoListCountry = new ArrayList<VideoInfo>();
    List<VideoInfo> videoInfoListRecent = new ArrayList<VideoInfo>();
    List<VideoInfo> videoInfoListOnRoad = new ArrayList<VideoInfo>();
    /**
     * Nothing in this class changes limit or offset. Every request in the chain, including a
     * retry, asks for offset 0 and limit 25.
     */
    int limit = 25;
    int offset = 0;
    private TabLayout tabLayout;
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    private GoogleService googleService = Factory.inject(GoogleService.class);
    private ShowLobbySignal showLobbySignal = (ShowLobbySignal) SignalsBag.inject(ShowLobbySignal.class).dispatcher;
    private ShowSearchSignal showSearchSignal = (ShowSearchSignal) SignalsBag.inject(ShowSearchSignal.class).dispatcher;

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.other_did_layout);
    }


    @Override
    protected void onCreate() {
        // All loading starts from here, once the content view is set.
        initGetDataTask();
    }

    private void initGetDataTask() {
        // Keys missing from the preferences come back as empty strings. A user with no stored
        // country sends country="" in the country and recent steps.
        sharedpreferences = this.getLayoutInflater().getContext().getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);
        country = sharedpreferences.getString("Country", "");
        username = sharedpreferences.getString("USERNAME", "");
        userid = sharedpreferences.getString("userid", "");
        imageurl = sharedpreferences.getString("IMAGEURL", "");
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        rl_no_connection = (RelativeLayout) findViewById(R.id.rl_no_connection);
        txt = (TextView) findViewById(R.id.txt);
        txt_retry = (TextView) findViewById(R.id.txt_retry);
        // Retry restarts the whole chain from the top-rated step. That step creates a new progress
        // dialog.
        txt_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInternetConnection("toprated", limit, offset);
            }
        });
        checkInternetConnection("toprated", limit, offset);

    }

    private void initViewPager(List<VideoInfo> videoInfoList) {
        setupViewPager(viewPager, videoInfoList);
        tabLayout = (TabLayout) this.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager, List<VideoInfo> videoInfoList) {
        // The layout inflater's context must be a MainActivity; any other context throws
        // ClassCastException here.
        ViewPagerAdapter adapter = new ViewPagerAdapter(((MainActivity)this.getLayoutInflater().getContext()).getSupportFragmentManager());

        // Each fragment gets the list field the chain has already filled for its tab.
        topRatedFragment = TopRatedFragment.newInstance("toprated");
        topRatedFragment.setVideoInfoList(videoInfoListTopRated);
        recommendedFragment = TopRatedFragment.newInstance("country");
        recommendedFragment.setVideoInfoList(videoInfoListCountry);
        recentFragment = TopRatedFragment.newInstance("recent");
        recentFragment.setVideoInfoList(videoInfoListRecent);
        // The order of addFragment calls sets the tab positions 0, 1 and 2. These are the
        // positions the switches in onPageSelected and onResume map back to fragments.
        adapter.addFragment(topRatedFragment, this.getLayoutInflater().getContext().getString(R.string.toprated));
        adapter.addFragment(recommendedFragment, this.getLayoutInflater().getContext().getString(R.string.recomended));
        adapter.addFragment(recentFragment, this.getLayoutInflater().getContext().getString(R.string.recent));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the newly selected tab's fragment is told to play. The tabs that are not
                // selected are left as they are.
                switch (i) {
                    case 0:
                        topRatedFragment.videoPlayCode();
                        break;
                    case 1:
                        recommendedFragment.videoPlayCode();
                        break;
                    case 2:
                        recentFragment.videoPlayCode();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onConfigurationPLChanged(boolean isPortrait) {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragments stay null until the recent step builds the pager. A resume during loading
        // therefore starts nothing.
        if (viewPager != null)
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (topRatedFragment != null)
                        topRatedFragment.videoPlayCode();
                    break;
                case 1:
                    if (recommendedFragment != null)
                        recommendedFragment.videoPlayCode();
                    break;
                case 2:
                    if (recentFragment != null)
                        recentFragment.videoPlayCode();
                    break;
            }
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each list belongs to tab i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onShow() {
        this.replaceScreen();
    }

    @Override
    public void applicationLoadedHandler() {
        // When login is not yet complete, the screen is not shown here. onLoginFlowComplete shows
        // it later instead.
        if(loginModule.isComplete())
            this.replaceScreen();
    }

    @Override
    public void onLoginFlowComplete() {
       this.replaceScreen();
       // A song link that came before the login is served now, as MainActivity serves it.
       if (InitialActivity.isFromGoogleAPPKaraoke || InitialActivity.isFromGoogleAPPCover)
           showSearchSignal.onShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkInternetConnection(String selectedItem, int limit, int offset) {

        // The connection is checked again before every step. The network can therefore drop
        // mid-chain, for example before the country request.
        if (Common.isInternetOn(this.getLayoutInflater().getContext())) {
            rl_no_connection.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // == compares references here. It matches only because every caller passes the string
            // literal "toprated", and Java interns literals. The dialog opens on the first step
            // only and stays up across the chain. It is dismissed after the recent step, when the
            // connection is lost, or in openLobbyScreen.
            if (selectedItem == "toprated") {
                // A new dialog is created each time the chain starts, and pDialog points to the
                // newest one.
                pDialog = new ProgressDialog(this.getLayoutInflater().getContext());
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                // This start event is paired with loadingDoneEvent. The done event reports true
                // after the recent step and false from openLobbyScreen.
                GoogleFbEvent.loadingStartEvent(this.getLayoutInflater().getContext(), EventConstants.WHAT_OTHERS_DID, EventConstants.LT_OTHER_DID_LIST, DeviceMemoryManager.getAvailableMemory(), DeviceMemoryManager.getUsedInternalMemorySize());
            }
            // The request runs asynchronously, and the next step is started from its
            // onPostExecute. The constructor takes offset before limit.
            new VideoDetailAshync(selectedItem, country, offset, limit).execute();
            Log.e("limit", "" + limit);
            Log.e("offset", "" + offset);
        } else {
            // pDialog is still null when the app is offline on the very first attempt, since the
            // dialog is only created on an online top-rated step.
            if (pDialog != null)
                pDialog.dismiss();
            Toast.makeText(this.getLayoutInflater().getContext(), "Internet is Not Available", Toast.LENGTH_SHORT).show();
            rl_no_connection.setVisibility(View.VISIBLE);
            txt.setText("No internet Connection");
            viewPager.setVisibility(View.GONE);
        }
    }


    /**
     * The boolean is sent as the string "true" or "false".
     */
    private void loadingDoneEvent(boolean b) {
        GoogleFbEvent.loadingDoneEvent(this.getLayoutInflater().getContext(),
                EventConstants.WHAT_OTHERS_DID,
                EventConstants.LT_OTHER_DID_LIST,
                DeviceMemoryManager.getAvailableMemory(),
                DeviceMemoryManager.getUsedInternalMemorySize(),
                b+"");
    }



    /**
     * One task loads one list. Its selected item, country, limit and offset are fixed at
     * construction, and videoInfoList starts null. It stays null unless a successful response is
     * parsed.
     */
    public class VideoDetailAshync extends AsyncTask<String, Integer, JSONObject> {
        /**
         * TAG_ITEMS names the array of entries. TAG_SUCCESS is compared, ignoring case, with
         * status.resMessage.
         */
        private static final String TAG_ITEMS = "response", TAG_SUCCESS = "SUCCESS";
        private static final String TYPE_PRODUCT = "Items";
        List<VideoInfo> videoInfoList;
        VideoInfo videoinfo;
        JSONParser jsonParser;
        /**
         * Sent as the value of the "recent" parameter.
         */
        String recent = "recent";
        String selecteditem, country;
        int limit, offset;

        public VideoDetailAshync(String selecteditem, String country, int offset, int limit) {
            this.selecteditem = selecteditem;
            this.country = country;
            this.limit = limit;
            this.offset = offset;

        }

        public void setVideoInfoList(List<VideoInfo> videoInfoList) {
            this.videoInfoList = videoInfoList;
        }

        public List<VideoInfo> getVideoInfoListFF() {
            return videoInfoList;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // The parser is built on the background thread, using the screen's context.
            jsonParser = new JSONParser(OtherDidScreen.this.getLayoutInflater().getContext());
            List<BasicNameValuePair> asyncparams = new ArrayList<BasicNameValuePair>();

            // Each step adds its own parameters. Country sends country=<country>. Recent sends
            // recent=recent plus country. Top rated sends one pair with an empty name and an empty
            // value. All three then add offset and limit, so the country step sends country,
            // offset=0, limit=25.
            if (selecteditem.equalsIgnoreCase("country")) {
                Log.e("countryurl", "countryurl");
                asyncparams.add(new BasicNameValuePair("country", country));
            } else if (selecteditem.equalsIgnoreCase("recent")) {
                Log.e("recent", "recent");
                asyncparams.add(new BasicNameValuePair("recent", recent));
                asyncparams.add(new BasicNameValuePair("country", country));
            } else {
                asyncparams.add(new BasicNameValuePair("", ""));
                Log.e("topratedurl", "topratedurl");
            }
            String tmpoffset = String.valueOf(offset);
            String tmplimit = String.valueOf(limit);
            asyncparams.add(new BasicNameValuePair("offset", tmpoffset));
            asyncparams.add(new BasicNameValuePair("limit", tmplimit));

            Log.e("params", "" + asyncparams);


            // All three steps call the same URL; only the parameters differ.
            return jsonParser.makeHttpRequest(
                    "https://api.media-host.example/v1/mobile/get/v3.7-what_others_did", "GET", asyncparams, TYPE_PRODUCT);

        }

        // Lists are loaded in turn: top rated, then country, then recent, after which the pager is built.
        protected void onPostExecute(JSONObject json) {
            Log.e("onPostExecute", "onPostExecute tttt");


            // When the response is null, parsing is skipped and videoInfoList stays null. The code
            // then falls through to openLobbyScreen.
            if (json != null) {

                try {

                    // A missing status or resMessage throws JSONException before the list is
                    // created, which also leads to openLobbyScreen.
                    String Status = json.getJSONObject("status").get("resMessage").toString();
                    if (Status.equalsIgnoreCase(TAG_SUCCESS)) {
                        // The list is created only when the status matches. Any other status
                        // leaves it null.
                        videoInfoList = new ArrayList<>();
                        JSONArray playlist = json.getJSONArray(TAG_ITEMS);
                        // getString throws JSONException when a key is absent. A bad entry
                        // therefore ends the loop, and the entries parsed before it stay in the
                        // non-null list. The chain then goes on with that shorter list.
                        for (int i = 0; i < playlist.length(); i++) {
                            JSONObject playlistObject = playlist.getJSONObject(i);
                            videoinfo = new VideoInfo();
                            if (playlistObject.getString("username") != null)
                                videoinfo.setUsername(playlistObject.getString("username"));
                            if (playlistObject.getString("userid") != null)
                                videoinfo.setUserid(playlistObject.getString("userid"));
                            if (playlistObject.getString("videoid") != null)
                                videoinfo.setVideoid(playlistObject.getString("videoid"));
                            if (playlistObject.getString("Karaoke_video_id") != null)
                                videoinfo.setKaraoke_video_id(playlistObject.getString("Karaoke_video_id"));
                            if (playlistObject.getString("karaoke_name") != null)
                                videoinfo.setKaraoke_name(playlistObject.getString("karaoke_name"));
                            if (playlistObject.getString("Upload_platform") != null) {
                                String type = playlistObject.getString("Upload_platform");
                                videoinfo.setUpload_platform(type);
                                // The match is exact and case-sensitive. "facebook" gives type 1,
                                // while "Facebook" or "youtube" gives type 0.
                                if (type.equals("facebook"))
                                    videoinfo.type = 1;
                                else
                                    videoinfo.type = 0;
                            }
                            if (playlistObject.getString("avg_rating") != null)
                                videoinfo.setAvg_rating(playlistObject.getString("avg_rating"));
                            if (playlistObject.getString("picture_url") != null)
                                videoinfo.setPictureurl(playlistObject.getString("picture_url"));
                            videoInfoList.add(videoinfo);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any non-null list, even an empty one, counts as success and moves the chain on.
            if (videoInfoList != null) {
                setVideoInfoList(videoInfoList);
                // Any item other than "toprated" or "country" falls to the last branch and is
                // treated as the recent step.
                if (selecteditem == "toprated") {
                    videoInfoListTopRated = videoInfoList;
                    Log.e("videoInfoList", "videoInfoListTopRated" + videoInfoListTopRated.size());
                    // The task's own limit and offset are passed on unchanged.
                    checkInternetConnection("country", limit, offset);
                } else if (selecteditem == "country") {
                    videoInfoListCountry = videoInfoList;
                    Log.e("videoInfoList", "videoInfoListTopRated" + videoInfoListCountry.size());
                    checkInternetConnection("recent", limit, offset);
                } else {
                    videoInfoListRecent = videoInfoList;
                    Log.e("videoInfoList", "videoInfoListRecent" + videoInfoListRecent.size());
                    // This closes the dialog that the top-rated step opened for the whole chain.
                    pDialog.dismiss();
                    loadingDoneEvent(true);
                    // The pager is built only here, once all three list fields are filled.
                    initViewPager(videoInfoList);
                }
            } else {
                // A failure at any step stops the steps after it. Lists loaded earlier stay in
                // their fields, but the pager is not built.
                openLobbyScreen();
            }
        }
    }

    /**
     * Shows the error panel in place of the pager, closes the dialog and reports a failed load.
     * Then it dispatches the lobby signal.
     */
    private void openLobbyScreen() {
        rl_no_connection.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        txt.setText("something went wrong");
        // pDialog is non-null here because a task only runs after an online top-rated step, and
        // that step creates the dialog.
        pDialog.dismiss();
        loadingDoneEvent(false);
        showLobbySignal.onShow();
    }

    @Override
    public String getScreenName() {
        return "OtherDid";
    }

    @Override
    public void onActresult() {

    }
}
