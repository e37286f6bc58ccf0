/*
 * Handles taps on a Facebook video row. It logs an analytics event, marks the shared preview and
 * video models for sharing this Facebook video, and asks for the preview screen.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.view.View;

import com.evlalio.your_voice.preview.model.PreviewModel;
import com.evlalio.your_voice.preview.view.signals.ShowPreviewScreen;
import com.evlalio.your_voice.video.model.VideoModel;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;

public class FacebookVideoViewHolder extends BaseVideoViewHolder {
	private PreviewModel previewModel = Factory.inject(PreviewModel.class);
	private VideoModel videoModel = Factory.inject(VideoModel.class);
	private ShowPreviewScreen showPreviewScreen = (ShowPreviewScreen) SignalsBag.inject(ShowPreviewScreen.class).dispatcher;

	public FacebookVideoViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void onSelect() {
		new AnalyticsEventBuilder().setCategory("video").setAction("select").setLabel("facebook").execute();
		// Stores the video in the preview model and sets the Facebook flags before onShow, so the
		// preview screen reads them already filled in.
		previewModel.setLocalVideo(data);
		previewModel.shareMode = true;
		videoModel.videoId = data.id;
		videoModel.isFacebook = true;
		showPreviewScreen.onShow(false);
	}
}
