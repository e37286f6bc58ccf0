/*
 * Handles a locally saved video row. A tap opens the preview with sharing turned off. The row's
 * delete button asks for confirmation before removing the file. Both paths read the data field
 * that the base holder set during the last onBind, so they always act on the item shown in the row
 * at that moment. Delete, confirm and cancel each log their own analytics event.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.preview.model.PreviewModel;
import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.evlalio.your_voice.youtube.upload.model.UploadNotificationModel;
import com.evlalio.your_voice.youtube.upload.model.YoutubeModel;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;

import java.io.File;

public class LocalVideoViewHolder extends BaseVideoViewHolder {
	private PreviewModel previewModel = Factory.inject(PreviewModel.class);
	private ShowPreviewScreen showPreviewScreen = (ShowPreviewScreen) SignalsBag.inject(ShowPreviewScreen.class).dispatcher;
	private YoutubeModel youtubeModel = Factory.inject(YoutubeModel.class);
	private LocalVideosModel localVideosModel = Factory.inject(LocalVideosModel.class);
	private UploadNotificationModel uploadNotificationModel = Factory.inject(UploadNotificationModel.class);

	public LocalVideoViewHolder(View itemView, VideosAdapter videosAdapter) {
		super(itemView);
		itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				new AnalyticsEventBuilder().setCategory("video_delete").setAction("click").execute();
				// data.title is read when the delete button is tapped, so the message names the
				// item currently bound to this row.
				new AlertDialog.Builder(v.getContext())
					.setTitle("Delete Video")
					.setMessage("Are you sure you wish to delete " + data.title)
					.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							new AnalyticsEventBuilder().setCategory("video_delete").setAction("success").execute();
							// videoId holds the file path of the local video.
							File file = new File(data.videoId);
							file.delete();
							// Removes the entry from the model after deleting the file, keyed by
							// the same path.
							localVideosModel.remove(data.videoId);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							new AnalyticsEventBuilder().setCategory("video_delete").setAction("cancel").execute();
						}
					}).show();
			}
		});
	}

	@Override
	public void onSelect() {
		new AnalyticsEventBuilder().setCategory("video").setAction("select").setLabel("local").execute();
		// Turns sharing off before storing the video, the opposite of the Facebook row.
		previewModel.shareMode =false;
		previewModel.setLocalVideo(data);
		// Links this local video to the current upload notification id before the preview screen
		// opens.
		youtubeModel.addLocal(data.videoId, uploadNotificationModel.getCurrentId());
		showPreviewScreen.onShow(false);
	}
}
