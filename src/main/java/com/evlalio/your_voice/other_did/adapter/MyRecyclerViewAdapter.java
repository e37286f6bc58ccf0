package com.evlalio.your_voice.other_did.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.Device;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.other_did.TopRatedFragment;
import com.evlalio.your_voice.other_did.ytfbplayer.FacebookPlayer;
import com.evlalio.your_voice.other_did.ytfbplayer.YoutubePlayer;
import com.squareup.picasso.Picasso;
import com.ye.scoregame.EventConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list of one "what others did" tab (TopRatedFragment): a row per VideoInfo with the singer's
 * picture and name, the song, its rating, a share button and an inline player. The view type is
 * VideoInfo.type: 0 a YouTube row (YoutubeViewHolder, a YoutubePlayer), 1 a Facebook row
 * (FacebookViewHolder, a FacebookPlayer). The fragment starts the player of the first fully visible
 * row; when a video ends the list scrolls on to the next row.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_YOUTUBE = 0;
    private static final int TYPE_FACEBOOK = 1;
    /**
     * The Facebook app id the embedded player is given, as in MyVideoPlayScreen.
     */
    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    private final Fragment fragment;
    private final Activity activity;
    private final List<VideoInfo> videoInfoList;
    private final String whichFragment;
    private RecyclerView recyclerView;

    /**
     * The list is shared with the caller (a null list is an empty one); whichFragment names the tab
     * ("toprated", "country" or "recent") for the play events.
     */
    public MyRecyclerViewAdapter(Fragment fragment, Activity activity, List<VideoInfo> videoInfoList, String whichFragment) {
        this.fragment = fragment;
        this.activity = activity;
        // A null list is replaced by this adapter's own empty list, which addmoreData then fills.
        this.videoInfoList = videoInfoList != null ? videoInfoList : new ArrayList<VideoInfo>();
        this.whichFragment = whichFragment;
    }

    /**
     * Appends the next page of the feed.
     */
    public void addmoreData(List<VideoInfo> moreVideos) {
        // Notifies only the new range, so rows already on screen and their players are not
        // rebound.
        int start = videoInfoList.size();
        videoInfoList.addAll(moreVideos);
        notifyItemRangeInserted(start, moreVideos.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 gets a YouTube row.
        return videoInfoList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return videoInfoList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for playNext's scrolling. playNext does nothing until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FACEBOOK) {
            return new FacebookViewHolder(inflater.inflate(R.layout.other_did_facebook_item, parent, false));
        }
        return new YoutubeViewHolder(inflater.inflate(R.layout.other_did_youtube_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoInfo videoInfo = videoInfoList.get(position);
        ((RowViewHolder) holder).bindRow(videoInfo);
        if (holder instanceof FacebookViewHolder) {
            ((FacebookViewHolder) holder).bind(videoInfo);
        } else {
            ((YoutubeViewHolder) holder).bind(videoInfo, position);
        }
    }

    /**
     * Scrolls the row after the one that finished to the top of the list, also when it is in view
     * already, so it is the first fully visible row; the fragment plays it when the scroll stops.
     * Called from the player's callbacks, so it is posted to the list.
     */
    private void playNext(final RecyclerView.ViewHolder finished) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, so rows inserted meanwhile are counted. A holder no
                // longer in the list gives NO_POSITION (-1), and next becomes 0.
                int next = finished.getAdapterPosition() + 1;
                // next > 0 rejects the NO_POSITION case. The last row has no next row, so nothing
                // scrolls.
                if (next > 0 && next < getItemCount()) {
                    // A default scroller stops once the row is merely visible. Snapping to the
                    // start moves it to the top.
                    RecyclerView.SmoothScroller toTop = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return SNAP_TO_START;
                        }
                    };
                    toTop.setTargetPosition(next);
                    recyclerView.getLayoutManager().startSmoothScroll(toTop);
                }
            }
        });
    }

    /**
     * The part of a row both kinds share: who sang what, and its rating.
     */
    abstract class RowViewHolder extends RecyclerView.ViewHolder {
        CircleImageView picture;
        TextView userName;
        TextView karaokeName;
        RatingBar rating;

        RowViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.picture);
            userName = view.findViewById(R.id.txt_name);
            karaokeName = view.findViewById(R.id.txt_des);
            rating = view.findViewById(R.id.listitemrating);
        }

        void bindRow(VideoInfo videoInfo) {
            // No "N/A" fallback here, so a missing name or song shows blank.
            userName.setText(videoInfo.getUsername());
            karaokeName.setText(videoInfo.getKaraoke_name());
            if (TextUtils.isEmpty(videoInfo.getAvg_rating())) {
                rating.setRating(0);
            } else {
                // A non-numeric rating throws NumberFormatException out of the bind.
                rating.setRating(Float.parseFloat(videoInfo.getAvg_rating()));
            }
            if (TextUtils.isEmpty(videoInfo.getPictureurl())) {
                picture.setImageResource(R.mipmap.ic_launcher);
            } else {
                // The launcher icon shows until the picture loads.
                Picasso.with(activity).load(videoInfo.getPictureurl()).placeholder(R.mipmap.ic_launcher).into(picture);
            }
        }
    }

    /**
     * A YouTube row: ytPlayer loads the video's player page, and its progress shows below it.
     */
    public class YoutubeViewHolder extends RowViewHolder {
        public YoutubePlayer ytPlayer;
        ProgressBar progress;

        YoutubeViewHolder(View view) {
            super(view);
            // Set up once per holder. bind only swaps the video, as holders are reused by other
            // rows of the same type.
            ytPlayer = view.findViewById(R.id.ytPlayer);
            progress = view.findViewById(R.id.yt_progress);
            // 0: the page does not start playing when it loads; the fragment starts it.
            ytPlayer.initialize(progress, 0, fragment instanceof TopRatedFragment ? (TopRatedFragment) fragment : null);
            // The holder is passed rather than a position, so the next row is worked out when the
            // video ends, not when the row was bound.
            ytPlayer.setVideoFinishListener(new FinishVideoListener() {
                @Override
                public void onFinishVideo() {
                    playNext(YoutubeViewHolder.this);
                }
            });
        }

        void bind(VideoInfo videoInfo, int position) {
            // Set on every bind, since the same player serves other positions as the holder is
            // reused.
            ytPlayer.setDataForEvent("", position, EventConstants.WHAT_OTHERS_DID, whichFragment,
                    videoInfo.getKaraoke_name(), videoInfo.getAvg_rating(), 0, Build.MODEL,
                    Locale.getDefault().getDisplayLanguage(), Build.VERSION.SDK_INT,
                    Device.isWifi(activity), EventConstants.getVersionCode(activity));
            ytPlayer.loadData(activity, videoInfo.getVideoid());
        }
    }

    /**
     * A Facebook row: fbPlayer loads Facebook's embedded player for the video.
     */
    public class FacebookViewHolder extends RowViewHolder {
        public FacebookPlayer fbPlayer;

        FacebookViewHolder(View view) {
            super(view);
            fbPlayer = view.findViewById(R.id.fbPlayer);
            // No autoplay, so a Facebook row waits to be started like a YouTube row.
            fbPlayer.setAutoPlay(false);
            fbPlayer.setShowCaptions(false);
            fbPlayer.setShowText(false);
        }

        void bind(VideoInfo videoInfo) {
            // Initialized on every bind, unlike the YouTube player, because the video's URL is
            // only given through initialize.
            fbPlayer.initialize(activity, FACEBOOK_APP_ID,
                    "https://www.facebook.com/facebook/videos/" + videoInfo.getVideoid() + "/",
                    new FacebookPlayer.FacebookListener() {
                        @Override
                        public void onStartPlaying() {
                        }

                        @Override
                        public void onStartBuffer() {
                        }

                        @Override
                        public void onFinishPlaying() {
                            // Only the end of playback is used. The other callbacks do nothing.
                            playNext(FacebookViewHolder.this);
                        }

                        @Override
                        public void onFinishBuffering() {
                        }

                        @Override
                        public void onPaused() {
                        }

                        @Override
                        public void sendVideoDuration(double duration) {
                        }

                        @Override
                        public void sendVideoCurrentTime(double time) {
                        }

                        @Override
                        public void onError() {
                        }
                    }, fbPlayer.getLayoutParams().height);
        }
    }
}
