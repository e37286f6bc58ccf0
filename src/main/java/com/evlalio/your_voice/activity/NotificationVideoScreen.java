/*
 * Shows a paged list of videos for the user id passed in the launching intent, fetched six at a
 * time from a remote service by the inner VideoDetailAshync task. onCreate picks a three-column
 * grid on tablets or a vertical list otherwise, reads the stored user fields and loads the first
 * page unless onResume is about to. At the end of the list, the scroll listener first appends
 * filler rows, then on the next end-of-list event advances offset and fetches. onPostExecute
 * removes the filler, builds or extends the adapter and re-arms the loading flag, while the
 * lifecycle callbacks pause and resume each row's web player.
 */
package com.evlalio.your_voice.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.signals.ToolBarChangedSignal;
import com.evlalio.your_voice.adapter.MyNotificationVideoAdapter;
import com.evlalio.your_voice.helper.ImageLoader;
import com.evlalio.your_voice.helper.JSONParser;
import com.evlalio.your_voice.model.RatingInfo;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.other_did.view.OnItemClickListener;
import com.evlalio.your_voice.utils.Common;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.scoregame.utils.Sizes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationVideoScreen extends AppCompatActivity {
	private ToolBarChangedSignal toolBarChangedSignal = (ToolBarChangedSignal) SignalsBag.inject(ToolBarChangedSignal.class).dispatcher;
	public static final String MyPREFERENCES = "GFlOGIN";
	private Toolbar toolBar;
	ProgressDialog pDialog;
	public static final int SPAN_COUNT = 3;
	ImageLoader imgLoader;
	SharedPreferences sharedpreferences;
	private MyNotificationVideoAdapter adapter;
	GridLayoutManager gridLayoutManager;
	LinearLayoutManager layoutManager;
	RecyclerView ll_linearmain;
	VideoInfo info;
	RatingInfo ratingInfo;
	boolean installed;
	boolean isPgadded;
	String country = "";
	/**
	 * Page size sent to the server; the scroll handler advances offset by the same 6, so requests
	 * use offsets 0, 6, 12 and so on.
	 */
	int limit = 6;
	int offset = 0;
	int countryoffset = 0;
	ImageView img_back;
	/**
	 * True while no page request is in flight; it is set false just before a scroll-triggered
	 * fetch and back to true in onPostExecute or when there is no connection, so repeated
	 * end-of-list events start only one request.
	 */
	private boolean loading = true;
	/**
	 * Set once filler rows have been appended at the list end; the next end-of-list event then
	 * fetches instead of adding more, and onPostExecute removes exactly those rows before clearing
	 * it.
	 */
	boolean isAdded = false;
	String username = "";
	String userid = "";
	String imageurl = "";
	private Toolbar mToolbar;
	String Notuserid;
	VideoDetailAshync videodetailsashync;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_video_screen);
		toolBar = findViewById(R.id.toolbar);

		sharedpreferences = getLayoutInflater().getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		imgLoader = new ImageLoader(getLayoutInflater().getContext());

		ll_linearmain = findViewById(R.id.ll_linearmain);

		if(Sizes.isTablet()){
			gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
			ll_linearmain.setLayoutManager(gridLayoutManager);
		}else{
			layoutManager = new LinearLayoutManager(this);
			ll_linearmain.setLayoutManager(layoutManager);
		}

		Intent i = getIntent();
		// Requires the launching intent to carry extras; the id read here is sent as the User_id
		// parameter of every page request.
		if (i.getExtras().getString("userid")!= null) {
			Notuserid = i.getExtras().getString("userid");
			Log.e("Notuserid", Notuserid);
		}

		country = sharedpreferences.getString("Country", "");
		username = sharedpreferences.getString("USERNAME", "");
		userid = sharedpreferences.getString("userid", "");
		imageurl = sharedpreferences.getString("IMAGEURL", "");

		// Prepares the shared filler row that the scroll handler appends and onPostExecute later
		// removes.
		dummyObject();

		// The listener fires on every scroll event while at the bottom, so the loading and isAdded
		// flags decide whether anything happens.
		ll_linearmain.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
			@Override
			public void onScrolledToEnd() {
				Log.e("Position", "Last item reached");
				if (loading) {

					if(!isAdded){
						if (adapter != null) {
							if (ll_linearmain != null) {
								if(Sizes.isTablet()){
									// On tablets filler is added only when the last fetched page
									// was full (six or more items); after a short page isAdded
									// stays false, so each later end-of-list event returns here
									// without fetching.
									if( videodetailsashync!=null ){
										if(videodetailsashync.getVideoInfoListFF() != null){
											if(videodetailsashync.getVideoInfoListFF().size() >= 6){
												// Three items, one full row of the three-column
												// grid: the shared filler, a row with id "-1-1", and
												// the filler again; onPostExecute removes three from
												// the end to match.
												adapter.add(info);

												VideoInfo videoInfo = new VideoInfo();
												videoInfo.setVideoid("-1-1");

												adapter.add(videoInfo);
												adapter.add(info);

												isAdded = true;
												// Scrolling to the new last row shows the filler;
												// with isAdded now true, the next end-of-list event
												// falls through to the fetch below.
												ll_linearmain.scrollToPosition(adapter.getItemCount() - 1);
											}
										}
									}
								}else{
									adapter.add(info);
									isAdded = true;
									ll_linearmain.scrollToPosition(adapter.getItemCount() - 1);
								}
							}
						}
						return;
					}

					// Blocks further fetches until the result arrives; starting from offset 0,
					// this request carries offset 6 and limit 6.
					loading = false;
					offset = offset + 6;
					checkInternetConnection(limit, offset);

				}
			}
		});

		// When the watch flag is stored, onResume, which runs after onCreate, reloads from offset
		// 0 and clears the flag, so loading here too would fetch the first page twice.
		if (!sharedpreferences.getBoolean("isClickOnwatch", false)) {
			Log.e("sss","sss");
			initSpinner();
		}

		initBackButton();

	}

	private void initBackButton() {


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		img_back = (ImageView)toolbar.findViewById(R.id.img_back);

		// go back when the toolbar's back arrow is clicked
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("clicked","clicked");
				onBackPressed();
			}
		});
	}

	private void dummyObject() {
		info = new VideoInfo();
		info.setVideoid("-1");
	}

	private void pauseWebviewPlayer() {
		if(adapter == null){
			return;
		}
		List<MyNotificationVideoAdapter.CustomViewHolder> chr = adapter.getcViewHolder();
		if(chr!= null && chr.size() > 0){
			for(int i =0 ; i < chr.size() ; i++){
				chr.get(i).webviewplayer.onPause();
			}
		}
	}

	/**
	 * Restarts paging from the first page, pausing any web players before the list is replaced.
	 */
	private void initSpinner() {

		offset = 0;
		pauseWebviewPlayer();
		checkInternetConnection(limit, offset);

	}

	private void checkInternetConnection(int limit, int offset) {
		if (Common.isInternetOn(getLayoutInflater().getContext())) {

			videoInfoTask(limit, offset);
			Log.e("limit", "" + limit);
			Log.e("offset", "" + offset);

		} else {
			Toast.makeText(getLayoutInflater().getContext(), "Internet is Not Available", Toast.LENGTH_LONG).show();

			// Resets the paging flags so that a later scroll can retry.
			isAdded = false;
			loading = true;
		}

	}

	public void videoInfoTask(int limit, int offset) {
		// Only the first page shows a blocking dialog, and onPostExecute dismisses it only for
		// offset 0.
		if (offset == 0) {
			pDialog = new ProgressDialog(getLayoutInflater().getContext());
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}
		Log.e("country", "" + country);
		// A new task is created per page; this field is what the scroll handler checks for the
		// last page's size.
		videodetailsashync = new VideoDetailAshync(country, offset, limit);
		videodetailsashync.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(adapter == null){ return; }
		List<MyNotificationVideoAdapter.CustomViewHolder> chr = adapter.getcViewHolder();
		if(chr!= null && chr.size() > 0){
			for(int i =0 ; i < chr.size() ; i++){
				chr.get(i).webviewplayer.onPause();
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// When the watch flag is stored, the list is reloaded from the start and the flag is
		// cleared, so the next resume only resumes the players.
		if(sharedpreferences.getBoolean("isClickOnwatch", false)){
			initSpinner();

			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("isClickOnwatch", false);
			editor.commit();
		}else{

			if(adapter == null){ return; }
			List<MyNotificationVideoAdapter.CustomViewHolder> chr = adapter.getcViewHolder();
			if(chr!= null && chr.size() > 0){
				for(int i =0 ; i < chr.size() ; i++){
					chr.get(i).webviewplayer.onResume();
				}
			}
		}
	}

	private void removeProgressView(int position) {
		if(adapter == null){ return; }
		adapter.removeProgressview(position);
	}

	/**
	 * Hides the progress bar of any row that shows it, then refreshes the adapter.
	 */
	private void setProgressVisibility(){
		if(adapter == null){ return; }
		List<MyNotificationVideoAdapter.CustomViewHolder> chrList = adapter.getcViewHolder();
		if(chrList!= null && chrList.size() > 0){
			for(int i =0 ; i < chrList.size() ; i++){
				Log.e("ddddddddddd",""+i);
				if(chrList.get(i).pg_progress.getVisibility() == View.VISIBLE){
					Log.e("ddddddddddd",i +" Gone");
					MyNotificationVideoAdapter.CustomViewHolder chr = chrList.get(i);
					chr.pg_progress.setVisibility(View.GONE);
					isPgadded = false;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity, for example when
		// it finishes before the first page arrives.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = null;
		super.onDestroy();
	}

	/**
	 * End detection relies only on canScrollVertically, so it works for both the grid and the
	 * linear layout.
	 */
	public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
		public String TAG = "tag";
		private LinearLayoutManager llm;

		public EndlessRecyclerOnScrollListener(LinearLayoutManager llm) {
			this.llm = llm;
		}

		public abstract void onScrolledToEnd();

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// the list can't scroll further down, so the end has been reached
			if (!recyclerView.canScrollVertically(1)) {
				onScrolledToEnd();
			}
		}
	}

	/**
	 * Fetches one page for Notuserid in the background, then on the main thread turns the JSON
	 * response into VideoInfo rows for the adapter.
	 */
	public class VideoDetailAshync  extends AsyncTask<String, Integer, JSONObject> {

		private static final String TYPE_PRODUCT = "Items";

		JSONParser jsonParser ;

		// Video information
		private static final String TAG_ITEMS = "response";

		private static final String TAG_SUCCESS = "SUCCESS";

		String country;
		/**
		 * Stays null when the response is null or unsuccessful, or when parsing fails before the
		 * item array is read; the scroll handler reads it through getVideoInfoListFF.
		 */
		List<VideoInfo> videoInfoList;
		VideoInfo videoinfo;
		int offset, limit;

		public VideoDetailAshync(String country, int offset, int limit) {
			super();

			this.country = country;
			this.limit = limit;
			this.offset = offset;
		}

		public void setVideoInfoList(List<VideoInfo> videoInfoList) {
			this.videoInfoList = videoInfoList;
		}

		public List<VideoInfo> getVideoInfoListFF() {
			return this.videoInfoList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * getting View information from url
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs off the main thread; the request carries User_id, offset and limit as GET
			// parameters.
			jsonParser = new JSONParser(getLayoutInflater().getContext());

			List<NameValuePair> paraMaps = new ArrayList<>();

			String offset1 = String.valueOf(offset);
			String limit1 = String.valueOf(limit);

			paraMaps.add(new BasicNameValuePair("User_id", Notuserid));
			paraMaps.add(new BasicNameValuePair("offset", offset1));
			paraMaps.add(new BasicNameValuePair("limit", limit1));

			Log.e("params", "" + paraMaps);

			// getting JSON string from URL
			JSONObject jsonObj = jsonParser.makeHttpRequest(
					"https://api.videos-service.example/v1/mobile/get/v3.2-my-videos",
					"GET",
					paraMaps,
					TYPE_PRODUCT);

			return jsonObj;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			try {
				// A missing status or resMessage key throws JSONException, which is caught below,
				// so the page is treated as empty.
				if (json != null && json.getJSONObject("status").get("resMessage").toString().equalsIgnoreCase(TAG_SUCCESS)) {

					videoInfoList = new ArrayList<>();

					JSONArray productResult = json.getJSONArray(TAG_ITEMS);
					for (int i = 0; i < productResult.length(); i++) {
						JSONObject js = productResult.getJSONObject(i);

						videoinfo = new VideoInfo();

						// getString throws when a key is missing rather than returning null, so a
						// missing field ends parsing and keeps only the items already added.
						if (js.getString("username") != null) {
							videoinfo.setUsername(js.getString("username"));
						}
						if (js.getString("userid") != null) {
							videoinfo.setUserid(js.getString("userid"));
						}
						if (js.getString("videoid") != null) {
							videoinfo.setVideoid(js.getString("videoid"));
						}
						if (js.getString("Karaoke_video_id") != null) {
							videoinfo.setKaraoke_video_id(js.getString("Karaoke_video_id"));
						}
						if (js.getString("karaoke_name") != null) {
							videoinfo.setKaraoke_name(js.getString("karaoke_name"));
						}
						if (js.getString("Upload_platform") != null) {
							videoinfo.setUpload_platform(js.getString("Upload_platform"));
						}
						if (js.getString("avg_rating") != null) {
							videoinfo.setAvg_rating(js.getString("avg_rating"));
						}
						if (js.getString("picture_url") != null) {
							videoinfo.setPictureurl(js.getString("picture_url"));
						}
						videoInfoList.add(videoinfo);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}

			setVideoInfoList(videoInfoList);
			// The filler rows that the end of the list appended (three on tablets, one otherwise)
			// go before the page is appended.
			for (int i = 0; isAdded && i < (Sizes.isTablet() ? 3 : 1); i++) {
				// Each call removes the current last row, so the loop strips the filler from the
				// end one at a time.
				removeProgressView(adapter.getItemCount() - 1);
			}
			isAdded = false;
			setProgressVisibility();
			Log.e("videoInfoList", "" + videoInfoList);

			if (videoInfoList != null && videoInfoList.size() > 0) {
				// Later pages append, while offset 0 builds a new adapter and replaces any
				// previous list, which is how a reload from onResume starts over.
				if (offset != 0) {
					adapter.addAll(videoInfoList);

				} else {

					adapter = new MyNotificationVideoAdapter(NotificationVideoScreen.this, videoInfoList, userid, username, imageurl);
					ll_linearmain.setAdapter(adapter);

					adapter.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(VideoInfo item) {
							Toast.makeText(getLayoutInflater().getContext(), "itemclick", Toast.LENGTH_LONG).show();
						}
					});
				}

				setProgressVisibility();
			}

			// Re-armed on every result, success or not, so the next end-of-list event can page
			// again.
			loading = true;
			if (offset == 0) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}

		}
	}

}
