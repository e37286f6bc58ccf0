/*
 * Shows one tab of a paged video list in a RecyclerView; the tab is chosen by the string passed to
 * newInstance, "toprated", "country" or "recent". A pull to refresh fetches the page at offset 0
 * and replaces the list. Scrolling down to the last row fetches the next page of 25 and appends
 * it, and the loading flag blocks a second request until the first returns. Both paths go through
 * checkInternetConnection into the VideoDetailAshync task, whose onPostExecute parses the
 * response, updates the list and offset, and ends the refresh spinner. When scrolling stops, the
 * first fully visible row's player starts; hiding the fragment pauses the players last started.
 */
package com.evlalio.your_voice.other_did;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.evlalio.your_voice.DeviceMemoryManager;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.other_did.adapter.MyRecyclerViewAdapter;
import com.evlalio.your_voice.other_did.view.OtherDidScreen;
import com.evlalio.your_voice.utils.Common;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopRatedFragment extends Fragment implements VideoStatus {

    /**
     * Overwritten from the arguments in onCreateView; refresh and paging act only on the three
     * values in their switches.
     */
    String whichFragment = "toprated";
    public RecyclerView recyclerView;
    PullRefreshLayout layout;
    MyRecyclerViewAdapter adapter;
    public MyRecyclerViewAdapter.YoutubeViewHolder youtubeViewHolder;
    public MyRecyclerViewAdapter.FacebookViewHolder facebookViewHolder;
    /**
     * Replaced as a whole by setVideoInfoList and may still be null, in which case addMoreData
     * drops scroll pages.
     */
    List<VideoInfo> videoInfoList;
    ProgressDialog pDialog;
    /**
     * Page size sent with every request; pull to refresh also resets it to 25.
     */
    int limit = 25;
    /**
     * Offset of the last requested scroll page: scroll loads advance it by limit, failed scroll
     * loads step it back, and a successful refresh resets it to 0.
     */
    int offset = 0;
    int lastValue;
    LinearLayoutManager linearLayoutManager;

    /**
     * Stores the tab name under "someString" for onCreateView to read back, so the fragment must
     * carry that argument or getArguments() is null there.
     */
    public static TopRatedFragment newInstance(String someString) {
        TopRatedFragment tprf = new TopRatedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("someString", someString);
        tprf.setArguments(bundle);
        return tprf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String title = getArguments().getString("someString");
        whichFragment=title;
        View view = inflater.inflate(R.layout.fragment_toprated,container,false);
        recyclerView=(RecyclerView)view.findViewById(R.id.rvVideos);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        CustomScrollListener customScrollListener=new CustomScrollListener();
        recyclerView.addOnScrollListener(customScrollListener);
        // The adapter is built from whatever list is held at this point, which may still be null.
        adapter=new MyRecyclerViewAdapter(this,getActivity(),videoInfoList,whichFragment);
        recyclerView.setAdapter(adapter);
        layout = (PullRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        layout.setRefreshStyle(3);

        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("PullRefreshLayout", "onRefresh");
                // A pull refresh asks for the page at offset 0, and paging restarts there once it
                // has come. With isShowing false the result replaces the list instead of being
                // appended to it.
                limit=25;
                switch (whichFragment){
                    case "toprated":
                        checkInternetConnection("toprated",limit,0,false);
                        break;
                    case "country":
                        checkInternetConnection("country",limit,0,false);
                        break;
                    case "recent":
                        checkInternetConnection("recent",limit,0,false);
                        break;
                }
            }
        });

        // This adds the second scroll listener, the one that triggers paging; CustomScrollListener
        // only drives the bottom bar and playback.
        scrollTask();

        return view;
    }

    public void setAdapterTask()
    {
        // A fresh adapter is needed because setVideoInfoList swaps the list object the old adapter
        // was given.
        adapter=new MyRecyclerViewAdapter(this,getActivity(),videoInfoList,whichFragment);
        recyclerView.setAdapter(adapter);
    }

    public void setVideoInfoList(List<VideoInfo> videoInfoList)
    {
        // The old list object is emptied, not just dropped, so anything still referring to it sees
        // no rows; onPostExecute calls setAdapterTask right after.
        if(this.videoInfoList!=null)
        {
            this.videoInfoList.clear();
            this.videoInfoList=null;
        }
        this.videoInfoList=videoInfoList;

    }

    /**
     * Plays the player in the first fully visible row. View type 0 is the YouTube holder and 1 is
     * the Facebook holder, matching VideoInfo.type. Nothing plays before the fragment has its view.
     */
    public void videoPlayCode()
    {
        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully on screen, and
        // then nothing plays; if rows 3 to 6 are fully shown, lastValue becomes 3.
        if (linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() != -1) {
            lastValue = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(lastValue);

            // Any view type other than 0 or 1 plays nothing.
            switch (viewHolder.getItemViewType()) {
                case 0:
                    Log.e("ViewType", "youtube" + " :: " + lastValue);
                    youtubeViewHolder = (MyRecyclerViewAdapter.YoutubeViewHolder) viewHolder;
                    youtubeViewHolder.ytPlayer.play();
                    break;
                case 1:
                    Log.e("ViewType", "Facebook" + " :: " + lastValue);
                    facebookViewHolder = (MyRecyclerViewAdapter.FacebookViewHolder) viewHolder;
                    Log.e("lastValue","" +lastValue);
                    facebookViewHolder.fbPlayer.play();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onpause","Onpause");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only the holders saved by videoPlayCode are paused; if no row was ever played, there is
        // nothing to pause.
        if (menuVisible) {
            Log.e("visible","visible");
        } else {
            // pause any player that is still running
            Log.e("visible","notVisible");
            if(youtubeViewHolder!=null)
            youtubeViewHolder.ytPlayer.pause();
            if(facebookViewHolder!=null)
            facebookViewHolder.fbPlayer.pause();

        }
    }


    /**
     * Keeps the host's bottom bar in step with scrolling and starts playback when scrolling stops;
     * getActivity() must be a MainActivity, or the casts fail.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Idle is the only state that does work: the bar comes back up and the row now
                // fully visible starts playing.
                case RecyclerView.SCROLL_STATE_IDLE:
                    ((MainActivity)getActivity()).bottomBarUp();
                    Log.e("CustomScrollListener", "The RecyclerView is not scrolling");
                    videoPlayCode();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Log.e("CustomScrollListener", "Scrolling now");
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Log.e("CustomScrollListener", "Scroll Settling");
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // A positive dy calls bottomBarDown, a negative dy calls bottomBarUp, and zero changes
            // nothing.
            if(dy>0){
                ((MainActivity)getActivity()).bottomBarDown();
            } else if(dy<0){
                ((MainActivity)getActivity()).bottomBarUp();
            }
        }
    }

    /**
     * A fetch starts only when Common.isInternetOn reports a connection. A true ishowing marks a
     * scroll load: it opens a blocking progress dialog, logs a loading-start event and makes the
     * result append. False marks a refresh, whose result replaces the list.
     */
    private void checkInternetConnection(String fragmentName,int limit,int offset,boolean ishowing){
        if(Common.isInternetOn(getLayoutInflater().getContext()))
        {
            if(ishowing){
            pDialog = new ProgressDialog(getLayoutInflater().getContext());
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            GoogleFbEvent.loadingStartEvent(getLayoutInflater().getContext(), EventConstants.WHAT_OTHERS_DID,
                    EventConstants.LT_OTHER_DID_LIST,
                    DeviceMemoryManager.getAvailableMemory(),
                    DeviceMemoryManager.getUsedInternalMemorySize());
            }
            // OtherDidScreen.country is read at this moment, so the request carries whatever
            // country value is current.
            new VideoDetailAshync(fragmentName,OtherDidScreen.country,offset,limit,ishowing).execute();
        }
        else {
            // With no connection, loading goes back to true so the next scroll to the end can
            // retry. For a scroll load, the offset the listener advanced is stepped back, so 25
            // with limit 25 returns to 0 and the retry asks for the same page.
            loading=true;
            if(ishowing) this.offset=offset-limit;
            // Ends the spinner, which a pull to refresh would otherwise leave running.
            layout.setRefreshing(false);
            Toast.makeText(getLayoutInflater().getContext(),"Internet is Not Available", Toast.LENGTH_SHORT).show();}
    }

    private void addMoreData(List<VideoInfo> videoInfoList)
    {
        // Pages that arrive while no list has been set are discarded.
        if(this.videoInfoList!=null) {
            adapter.addmoreData(videoInfoList);
        }
    }

    private void scrollTask()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Because loading is false while a page is in flight, repeated scroll events
                    // near the end send only one request.
                    if (loading)
                    {
                        // The end is reached when the first visible position plus the visible row
                        // count covers every item: with 25 items and 5 visible rows starting at
                        // 20, 20 + 5 >= 25 fires.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            Log.e("...", "Last Item Wow !");
                            // The offset moves forward before the request, and onPostExecute or
                            // the offline branch moves it back if the page does not arrive; from 0
                            // with limit 25 this requests offset 25.
                            offset=limit+offset;
                            Log.e("PullRefreshLayout", "scrollTask :: "+offset);
                            switch (whichFragment){
                                case "toprated":
                                    checkInternetConnection("toprated",limit,offset,true);
                                    break;
                                case "country":
                                    checkInternetConnection("country",limit,offset,true);
                                    break;
                                case "recent":
                                    checkInternetConnection("recent",limit,offset,true);
                                    break;
                            }
                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });
    }

    //Notify VideoPlay
    @Override
    public void isvideoPlaying(boolean isPlay) {

    }

    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    private void loadingDoneEvent(boolean isloadingSuccess) {
        GoogleFbEvent.loadingDoneEvent(getLayoutInflater().getContext(), EventConstants.WHAT_OTHERS_DID,
                EventConstants.LT_OTHER_DID_LIST,
                DeviceMemoryManager.getAvailableMemory(),
                DeviceMemoryManager.getUsedInternalMemorySize(),
                isloadingSuccess+"");
    }

    /**
     * True when a new scroll page may be requested. The scroll listener clears it when it starts a
     * request, and it is set again when the task finishes or no connection is found.
     */
    private boolean loading = true;

    //AsyncTask
    public class VideoDetailAshync extends AsyncTask<String, Integer, JSONObject> {
        String selecteditem;
        String country;
        int limit;
        int offset;
        String recent = "recent";
        /**
         * True for scroll loads, which append; false for refreshes, which replace the list and
         * reset the paging offset.
         */
        boolean isScrolled;
        JSONParser jsonParser;
        /**
         * Rows parsed from this response, separate from the fragment's list of the same name.
         */
        List<VideoInfo> videoInfoList;
        VideoInfo videoinfo;
        private static final String TAG_ITEMS = "response";
        private static final String TYPE_PRODUCT = "Items";
        /**
         * Compared with status.resMessage, ignoring case, to decide success.
         */
        private static final String TAG_SUCCESS = "SUCCESS";

        /**
         * The constructor takes offset before limit, the reverse of the order in
         * checkInternetConnection.
         */
        public VideoDetailAshync(String selected, String country, int offset, int limit,boolean isShow) {
            this.selecteditem = selected;
            this.country = country;
            this.limit = limit;
            this.offset = offset;
            this.isScrolled=isShow;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            jsonParser = new JSONParser(getLayoutInflater().getContext());
            String urls = "https://api.backend.example/v1/mobile/get/v3.7-what_others_did";
            List<NameValuePair> logingparams = new ArrayList<NameValuePair>();
            // Runs on a background thread. Country sends a country filter; recent sends recent and
            // country; any other tab sends only an empty name and value pair. Offset and limit are
            // added after that.
            if (selecteditem.equalsIgnoreCase("country")) {
                Log.e("countryurl", "countryurl");
                logingparams.add(new BasicNameValuePair("country", country));
            } else if (selecteditem.equalsIgnoreCase("recent")) {
                Log.e("recent", "recent");
                logingparams.add(new BasicNameValuePair("recent", recent));
                logingparams.add(new BasicNameValuePair("country", country));
            } else {
                logingparams.add(new BasicNameValuePair("", ""));
                Log.e("topratedurl", "topratedurl");
            }
            String offset1 = String.valueOf(offset);
            String limit1 = String.valueOf(limit);
            logingparams.add(new BasicNameValuePair("offset", offset1));
            logingparams.add(new BasicNameValuePair("limit", limit1));
            Log.e("params", "" + logingparams);
            // A null result counts as a failed load in onPostExecute.
            return jsonParser.makeHttpRequest(urls, "GET", logingparams, TYPE_PRODUCT);
        }

        protected void onPostExecute(JSONObject json) {
            // Runs on the main thread and re-arms paging whatever the outcome.
            loading = true;
            boolean loaded = false;
            if (json != null) {
                try {
                    // Success needs a status object whose resMessage equals SUCCESS, ignoring
                    // case; a missing status or resMessage throws JSONException and counts as a
                    // failure.
                    Boolean getRoomSuccess = json.getJSONObject("status").get("resMessage").toString().equalsIgnoreCase(TAG_SUCCESS);
                    if (getRoomSuccess) {

                        videoInfoList = new ArrayList<>();
                        JSONArray mRoomList = json.getJSONArray(TAG_ITEMS);

                        // looping through all videos
                        for (int i = 0; i < mRoomList.length(); i++) {
                            JSONObject catObj = mRoomList.getJSONObject(i);
                            videoinfo = new VideoInfo();

                            // getString throws JSONException when a key is absent, which abandons
                            // the whole page and leaves loaded false and the list unchanged.
                            if (catObj.getString("username") != null) {
                                String username = catObj.getString("username");
                                videoinfo.setUsername(username);
                            }
                            if (catObj.getString("userid") != null) {
                                String userid = catObj.getString("userid");
                                videoinfo.setUserid(userid);
                            }
                            if (catObj.getString("videoid") != null) {
                                String videoid = catObj.getString("videoid");
                                videoinfo.setVideoid(videoid);
                            }
                            if (catObj.getString("Karaoke_video_id") != null) {
                                String krVideoId = catObj.getString("Karaoke_video_id");
                                videoinfo.setKaraoke_video_id(krVideoId);
                            }
                            if (catObj.getString("karaoke_name") != null) {
                                String krName = catObj.getString("karaoke_name");
                                videoinfo.setKaraoke_name(krName);
                            }
                            if (catObj.getString("Upload_platform") != null) {
                                String uplatform = catObj.getString("Upload_platform");
                                videoinfo.setUpload_platform(uplatform);
                                // The value "facebook" gives type 1 and any other value gives 0;
                                // these are the view types videoPlayCode switches on.
                                if(uplatform.equals("facebook"))
                                {
                                    videoinfo.type = 1;
                                } else {
                                    videoinfo.type = 0;
                                }
                            }
                            if (catObj.getString("avg_rating") != null) {
                                String avrating = catObj.getString("avg_rating");
                                videoinfo.setAvg_rating(avrating);
                            }
                            if (catObj.getString("picture_url") != null) {
                                String picurl = catObj.getString("picture_url");
                                videoinfo.setPictureurl(picurl);
                            }
                            videoInfoList.add(videoinfo);
                        }
                        if(isScrolled)
                        {
                            addMoreData(videoInfoList);
                        } else {
                            setVideoInfoList(videoInfoList);
                            setAdapterTask();
                            // A refresh restarts paging, so the next scroll to the end requests
                            // offset 25 again.
                            TopRatedFragment.this.offset = 0;
                        }
                        loaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed scroll load steps the offset back only if no other load has moved it since
            // this one started: a request for 25 that fails while the offset is still 25 returns
            // it to 0.
            if (isScrolled && !loaded && TopRatedFragment.this.offset == offset) {
                TopRatedFragment.this.offset = offset - limit;
            }
            // The dialog is open only for scroll loads started online, so the done event is
            // reported only for those.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                loadingDoneEvent(true);
            }
            // Ends the pull-to-refresh spinner for every outcome.
            layout.setRefreshing(false);
        }
    }
}
