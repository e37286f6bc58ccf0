/*
 * Shows one video row with a title and a round thumbnail, and turns taps on the whole row into a
 * call to the subclass's onSelect. The adapter calls onBind each time the row is reused, and the
 * data stored there is what onSelect later reads. The last loaded thumbnail URL is kept so that a
 * rebind with the same URL does not load the image again.
 */
package com.evlalio.your_voice.category.view.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ye.scoregame.utils.Sizes;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BaseVideoViewHolder extends BaseHolder {
	private final TextView title;
	private final CircleImageView image;
	TextView song_artist,sing;
	protected CategoryDataItem data;
	private String url;
	/**
	 * Starts at construction time, so a tap within 300 ms of the holder being created is also
	 * ignored.
	 */
	private long mLastClickTime = System.currentTimeMillis();
	private static final long CLICK_TIME_INTERVAL = 300;

	public BaseVideoViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
		if(Sizes.isTablet()){
			title.setLines(2);
		}
		image = (CircleImageView) itemView.findViewById(R.id.background2);
		song_artist = itemView.findViewById(R.id.song_artist);
		sing = itemView.findViewById(R.id.sing);
		itemView.setClickable(true);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				long currentClickTime = System.currentTimeMillis();
				long elapsedTime = currentClickTime - mLastClickTime;
				// Drops a second tap that comes less than 300 ms after the last accepted one. For
				// example, taps at 1000 and 1200 ms give an elapsed time of 200, so only the first
				// one calls onSelect.
				if (elapsedTime < CLICK_TIME_INTERVAL) {
					return;
				}
				mLastClickTime = currentClickTime;
				onSelect();

			}
		});
	}

	@Override
	public void onBind(CategoryDataItem data) {
		this.data = data;
		title.setText(data.title);

		final String newUrl = data.thumbnailUrl;
		// A null URL always goes to the loader, because equals is never reached. A non-null URL
		// that matches the previous bind is skipped, so the same image is not reloaded.
		if (newUrl == null || !newUrl.equals(url)) {
			ImageLoader.getInstance().displayImage(newUrl, image, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
					// Runs one frame later, after layout, and pins the height to the measured
					// value so the row does not resize when it is reused.
					image.postDelayed(new Runnable() {
						@Override
						public void run() {
							ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
							layoutParams.height= image.getHeight();
							image.setLayoutParams(layoutParams);
						}
					},1);

				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
			// Recorded right after the load is started, not when it completes, so a failed load is
			// not retried on a rebind with the same URL.
			this.url = newUrl;
		}
	}

	public abstract void onSelect();
}
