/*
 * Binds a pageable list of videos to rows that are either a video card or a loading filler.
 * onBindViewHolder picks the row kind from the video id, then fills in the card's name, song,
 * rating and uploader picture and loads a platform thumbnail. It also wires the WebView so that a
 * tap on the thumbnail loads an embedded Facebook or YouTube iframe, and once that page finishes
 * loading, the thumbnail and play button hide. The screen appends pages with addAll or add,
 * removes fillers with removeProgressview, and reaches the bound holders through getcViewHolder.
 */
package com.evlalio.your_voice.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.other_did.view.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.ye.scoregame.utils.Sizes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * NotificationVideoScreen's list of one user's videos, as my_videos' MyVideoRecyclerViewAdapter
 * shows remote videos: uploader, karaoke name, rating and a thumbnail that loads the video's
 * iframe player in the row's WebView; a video id "-1" (and "-1-1" on tablets) is a filler row
 * showing a progress bar while the next page loads.
 */
public class MyNotificationVideoAdapter extends RecyclerView.Adapter<MyNotificationVideoAdapter.CustomViewHolder> {

    /**
     * This is the caller's list itself, not a copy; addAll, add and removeProgressview change it
     * in place.
     */
    List<VideoInfo> videoInfoList;
    private Context mContext;

    /**
     * Every bind appends its holder here, so a holder that is rebound for new data is listed
     * again.
     */
    List<CustomViewHolder> cViewHolder = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The signed-in user's userid, username and imageurl, which the screen passes, are not shown.
     */
    public MyNotificationVideoAdapter(Context mContext, List<VideoInfo> videoInfoList, String userid, String username, String imageurl) {
        this.mContext = mContext;
        this.videoInfoList = videoInfoList;
    }

    /**
     * The holders bound so far, so the screen can pause and resume their players.
     */
    public List<CustomViewHolder> getcViewHolder() {
        return cViewHolder;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it is not attached here; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_video_itemlist, null);
        return new CustomViewHolder(view);
    }

    // Add a list of items
    public void addAll(List<VideoInfo> list) {
        videoInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(final VideoInfo item) {
        // An item is appended only when the list already holds at least one; on a null or empty
        // list the call does nothing.
        if (videoInfoList != null && videoInfoList.size() > 0) {
            videoInfoList.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the filler row at this position.
     */
    public void removeProgressview(int position) {
        // notifyItemRemoved is used rather than a full refresh, so the rows below slide up by one.
        // The position must be a current index, or remove throws IndexOutOfBoundsException.
        videoInfoList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        final VideoInfo videoInfo = videoInfoList.get(position);

        cViewHolder.add(customViewHolder);
        // Filler rows differ by device: on a tablet "-1" is an empty hidden row and "-1-1" shows
        // the spinner, while on a phone "-1" shows the spinner. Either way the method returns
        // before any card content is bound.
        if (Sizes.isTablet()) {
            if (videoInfo.getVideoid().equalsIgnoreCase("-1")) {
                customViewHolder.pg_progress.setVisibility(View.GONE);
                customViewHolder.rl_main_container.setVisibility(View.GONE);
                return;
            } else if (videoInfo.getVideoid().equalsIgnoreCase("-1-1")) {
                customViewHolder.pg_progress.setVisibility(View.VISIBLE);
                customViewHolder.rl_main_container.setVisibility(View.GONE);
                return;
            }
        } else {
            if (videoInfo.getVideoid().equalsIgnoreCase("-1")) {
                customViewHolder.pg_progress.setVisibility(View.VISIBLE);
                customViewHolder.rl_main_container.setVisibility(View.GONE);
                return;
            }
        }
        // Both visibilities are reset for a real video, because a holder that last showed a filler
        // at this position can be rebound after removeProgressview puts a video there.
        customViewHolder.pg_progress.setVisibility(View.GONE);
        customViewHolder.rl_main_container.setVisibility(View.VISIBLE);
        // A zero ARGB colour makes the WebView's background fully transparent.
        customViewHolder.webviewplayer.setBackgroundColor(0x00000000);

        // Empty or null names and song titles show "N/A" instead of blank text.
        if (TextUtils.isEmpty(videoInfo.getUsername())) {
            customViewHolder.txtname.setText("N/A");
        } else {
            customViewHolder.txtname.setText(videoInfo.getUsername());
        }

        if (TextUtils.isEmpty(videoInfo.getKaraoke_name())) {
            customViewHolder.txtdes.setText("N/A");
        } else {
            customViewHolder.txtdes.setText(videoInfo.getKaraoke_name());
        }

        // The rating arrives as text, so "3.5" gives three and a half stars. An empty value shows
        // no stars, and text that is not a number makes parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(videoInfo.getAvg_rating())) {
            customViewHolder.rb_userrating.setRating(0);
        } else {
            customViewHolder.rb_userrating.setRating(Float.parseFloat(videoInfo.getAvg_rating()));
        }

        String pictureurl = videoInfo.getPictureurl();
        // Without a picture URL the launcher icon is shown; otherwise Picasso fetches the picture
        // off the main thread and sets it when it arrives.
        if (TextUtils.isEmpty(pictureurl)) {
            customViewHolder.profilepic.setImageResource(R.mipmap.ic_launcher);
        } else {
            Picasso.with(mContext).load(pictureurl).into(customViewHolder.profilepic);
        }

        String vdoplatfrom = videoInfo.getUpload_platform();
        // Only the iframe URL gets the encoded id; the thumbnail URLs below use the raw id.
        String encodedVideoId = Uri.encode(videoInfo.getVideoid());
        final String html;
        String img_url;
        // Anything but exactly "facebook", including null, is treated as YouTube.
        if ("facebook".equals(vdoplatfrom)) {
            html = "<iframe src=\"http://www.facebook.com/video/embed?video_id=" + encodedVideoId + "\" frameborder=\"0\" width=\"100%\" height=\"100%\">";
            img_url = "https://graph.facebook.com/" + videoInfo.getVideoid() + "/picture";
        } else {
            html = "<html><iframe  width=\"100%\" height=\"90%\" src=\"http://www.youtube.com/embed/" + encodedVideoId + "?autoplay=1 api=1 modestbranding=0&showinfo=0&fs=0\" frameborder=\"0\" data-allowfullscreen=\"true\"></iframe></html>";
            img_url = "http://img.youtube.com/vi/" + videoInfo.getVideoid() + "/0.jpg";
        }
        // The thumbnail in iv_load is shown in place of the player until the user taps it.
        Picasso.with(mContext).load(img_url).into(customViewHolder.iv_load);

        customViewHolder.webviewplayer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every URL itself instead of passing it to
                // another app.
                return false;
            }
        });
        customViewHolder.webviewplayer.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The spinner shows on each progress report. At 100 it, the thumbnail and the play
                // button are hidden, so the loaded player is what remains visible.
                customViewHolder.iv_progress.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    customViewHolder.iv_progress.setVisibility(View.INVISIBLE);
                    customViewHolder.iv_load.setVisibility(View.GONE);
                    customViewHolder.vdoplaybutton.setVisibility(View.GONE);
                }
            }
        });
        WebSettings settings = customViewHolder.webviewplayer.getSettings();
        settings.setJavaScriptEnabled(true);
        // Nothing is loaded into the WebView at bind time; only a tap on the thumbnail loads the
        // iframe page.
        customViewHolder.iv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customViewHolder.vdoplaybutton.setVisibility(View.GONE);
                customViewHolder.webviewplayer.loadData(html, "text/html", "utf-8");
            }
        });

        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row outside the thumbnail hands its VideoInfo to the listener, and
                // does nothing when none is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(videoInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videoInfoList != null ? videoInfoList.size() : 0;
    }

    /**
     * Each position has its own view type, so a row's holder is never reused for another
     * position (the screen empties filler rows in place).
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One row: the video card (rl_main_container) or the filler's progress bar (pg_progress),
     * both inside rl_main.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_main;
        public RelativeLayout rl_main_container;
        public RelativeLayout pg_progress;
        public ImageView profilepic;
        public TextView txtname;
        public TextView txtdes;
        public RatingBar rb_userrating;
        public WebView webviewplayer;
        public ImageView iv_load;
        public ImageView vdoplaybutton;
        public ProgressBar iv_progress;

        public CustomViewHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            rl_main_container = (RelativeLayout) view.findViewById(R.id.rl_main_container);
            pg_progress = (RelativeLayout) view.findViewById(R.id.pg_progress);
            // The picture view is a CircleImageView, kept through its ImageView type.
            profilepic = (CircleImageView) view.findViewById(R.id.picture);
            txtname = (TextView) view.findViewById(R.id.txt_name);
            txtdes = (TextView) view.findViewById(R.id.txt_des);
            rb_userrating = (RatingBar) view.findViewById(R.id.listitemrating);
            webviewplayer = (WebView) view.findViewById(R.id.videoplayer);
            iv_load = (ImageView) view.findViewById(R.id.iv_load);
            vdoplaybutton = (ImageView) view.findViewById(R.id.vdoplaybutton);
            iv_progress = (ProgressBar) view.findViewById(R.id.iv_progress);
        }
    }
}
