/*
 * Handles taps on a YouTube video row. The video screen opens only after the camera, storage and
 * microphone permissions are all granted, and sometimes only after a coin is spent. Each tap
 * stores this holder in a static field, so the static onClickVideoItem can later open the screen
 * for the row that was tapped last. Opening the screen copies the row's data into the shared
 * VideoModel, sends the show-video signal, and then logs search and karaoke-selection events. The
 * stored search query is cleared at the end, so only the first selection after a search is
 * reported as a search.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.coins.command.SpendCoinsCommand;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.ye.androidlifecycle.reqpermission.MarshmellowPermission;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.video.view.signals.ShowVideoSignal;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.scoregame.EventConstants;
import com.ye.scoregame.GoogleFbEvent;

public class YoutubeVideoViewHolder extends BaseVideoViewHolder{
	public static final int MULTIPLE_REQUEST = 10;
	/**
	 * The last YouTube holder that was tapped. It is set before the permission check, so
	 * onClickVideoItem can finish the selection once permission is granted.
	 */
	static YoutubeVideoViewHolder holder;
	private VideoModel videoModel = Factory.inject(VideoModel.class);
	private ShowVideoSignal showVideoSignal = (ShowVideoSignal) SignalsBag.inject(ShowVideoSignal.class).dispatcher;
	private PreviewModel previewModel = Factory.inject(PreviewModel.class);
	private ActivityContext activityContext = Factory.inject(ActivityContext.class);
	private CategoriesModel categoriesModel = Factory.inject(CategoriesModel.class);
	/**
	 * When this is false, a missing permission leads to a new request with code MULTIPLE_REQUEST.
	 */
	private boolean isPermissionAlreadyDenied;

	MarshmellowPermission marshmellowPermission = new MarshmellowPermission(activityContext.getContext());

	public YoutubeVideoViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void onSelect() {
		holder = this;
		int cameraPermission = ContextCompat.checkSelfPermission(this.activityContext.getContext(),
				Manifest.permission.CAMERA);
		int storagePermission = ContextCompat.checkSelfPermission(this.activityContext.getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int recordPermission = ContextCompat.checkSelfPermission(this.activityContext.getContext(),
				Manifest.permission.RECORD_AUDIO);
		// All three permissions must be granted. If any one is missing, the screen does not open
		// from here.
		if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED
				&& recordPermission == PackageManager.PERMISSION_GRANTED) {
			openVideoScreen();
		} else if (!isPermissionAlreadyDenied) {
			// The request returns at once and does not open the screen. Opening it later goes
			// through onClickVideoItem and the stored holder.
			ActivityCompat.requestPermissions(this.activityContext.getContext(),
					new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.RECORD_AUDIO},
					MULTIPLE_REQUEST);
		}
	}

	public void openVideoScreen() {
		// Holds all the steps of opening the video, so they can run either at once or after coins
		// are spent.
		final Runnable success = new Runnable() {
			@Override
			public void run() {
				new AnalyticsEventBuilder().setCategory("video").setAction("select").setLabel("youtube").execute();
				videoModel.videoId = data.videoId;
				videoModel.isFacebook = false;
				previewModel.shareMode = false;
				videoModel.title = data.title;
				// getAdapterPosition is -1 if the holder is no longer bound to a position when
				// this runs.
				videoModel.position=getAdapterPosition();
				showVideoSignal.onShowVideo(true);
				Log.e("videoModel.query",videoModel.query+"  :::");
				boolean search = false;
				// Only a non-empty query is logged as a search, and that also sets the search flag
				// for the selection event.
				if (videoModel.query != null && !videoModel.query.isEmpty()) {
					GoogleFbEvent.searchEvent(videoModel.query, EventConstants.getVersionCode(activityContext.getContext()));
					search = true;
				}
				GoogleFbEvent.karokeSelectionEvent(EventConstants.KAROEKE_SELECTION,
								videoModel.title, videoModel.videoId,
						videoModel.categoriename,EventConstants.RECORDING, search,
						videoModel.position, videoModel.query, EventConstants.getVersionCode(
										activityContext.getContext()));
				// Clears the query so that the next selection is not also reported as coming from
				// a search.
				videoModel.query = "";

			}
		};
		// When recording is allowed, it costs 1 coin and does not auto-charge. The success steps
		// run only through the command's success callback. Otherwise they run right away.
		if (videoModel.allowRecording) {
			new SpendCoinsCommand().setPrice(1L).setAutoCharge(false).setSuccessCallback(success).execute();
		} else {
			success.run();
		}
	}

	/**
	 * Does nothing if no YouTube row has been tapped yet.
	 */
	public static void onClickVideoItem() {
		if(holder != null) {
			holder.openVideoScreen();
		}
	}
}
