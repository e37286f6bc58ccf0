/*
 * Feeds a RecyclerView grid of VideoInfo items, each drawn in one of three states. A local
 * recording shows its own thumbnail, an upload in progress shows a circular progress bar and a
 * cancel button, and a published video has its thumbnail fetched with Picasso by video id. The
 * adapter keeps the caller's list by reference, so the mutators below edit that list in place and
 * then notify the view. Tapping any card that is not uploading opens MyVideoPlayScreen.
 */
package com.evlalio.your_voice.my_videos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.AppClass;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.view.MyVideoPlayScreen;
import com.evlalio.your_voice.youtube.upload.UploadProcess;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MasonryAdapter extends  RecyclerView.Adapter<MasonryAdapter.MasonryView> {

  ImageView img;
    private Context mContext;

    public List<VideoInfo> videoInfoList;



    /**
     * The context is later cast to Activity in modifyItem and used to start activities, so it must
     * be an Activity context.
     */
    public MasonryAdapter(Context context, List<VideoInfo> videoInfoList, boolean progressvisibility) {
        this.mContext = context;
        this.videoInfoList = videoInfoList;
    }

    class MasonryView extends RecyclerView.ViewHolder {

        ImageView img_play;
        TextView textView;
        CircularProgressBar circularProgressBar;
        RelativeLayout rl_progress;
        ImageView iv_cancel, iv_play;
        CardView rec_video;

        public MasonryView(View view) {
            super(view);
            img_play = view.findViewById(R.id.img);
            textView =  view.findViewById(R.id.img_name);
            rec_video = (CardView) view.findViewById(R.id.rec_video);
            circularProgressBar =  view.findViewById(R.id.circular_progress);
            rl_progress =  view.findViewById(R.id.rl_progress);
            iv_play =  view.findViewById(R.id.iv_play);
            iv_cancel =  view.findViewById(R.id.iv_cancel);
        }

    }

    @Override
    public MasonryAdapter.MasonryView onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item,parent, false);
        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(final MasonryAdapter.MasonryView holder, final int position) {
        final VideoInfo videoInfo = videoInfoList.get(position);
        // Local videos show their thumbnail from a URI string and a rating text of "0", with the
        // progress overlay hidden and the play icon shown.
        if (videoInfo.isLocalVideo()) {
            holder.img_play.setImageURI(Uri.parse(videoInfo.getLocalvdo_thumbnailUrl()));
            holder.textView.setText("0");
            holder.rl_progress.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.VISIBLE);
        } else if (videoInfo.isUploadingVideo()) {
            holder.textView.setText("0");
            holder.img_play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.uploading_logo_icon));
            holder.rl_progress.setVisibility(View.VISIBLE);
            holder.iv_play.setVisibility(View.GONE);


            holder.circularProgressBar.setProgress((float) videoInfo.getProgress());
            // Above 90 the label changes and cancel is hidden. At progress 95 the text reads
            // "please wait.." and iv_cancel is GONE, while at 50 the text stays "0" and cancel
            // keeps its current visibility.
            if(videoInfo.getProgress() > 90){
                holder.textView.setText(" please wait..");
                holder.iv_cancel.setVisibility(View.GONE);
            }
            holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel Upload
                    Log.e("iv_cancel", "Clicked");

                    // Cancel acts only for the "youtube" platform, matched ignoring case, through
                    // the UploadProcess held by the application class, and does nothing when none
                    // is held.
                    if (videoInfo.getUpload_platform().equalsIgnoreCase("youtube")){
                        UploadProcess data = ((AppClass) mContext.getApplicationContext()).getData();
                        if (data != null){
                            data.fortest();
                            Log.e("iv_cancel", " data.fortest");
                        }
                    }else if (videoInfo.getUpload_platform().equalsIgnoreCase("facebook")){
                        AppClass applicationContext = (AppClass) mContext.getApplicationContext();
                    }
                }
            });
        } else {
            // For published videos the thumbnail URL is built from the video id. The "youtube"
            // platform, matched here case-sensitively, gets its image-host path, and every other
            // platform gets the graph picture path.
            holder.rl_progress.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.VISIBLE);
            if (videoInfo.getUpload_platform().equals("youtube")){
                String thumnail_url = "http://img.youtube.com/vi/" + videoInfo.getVideoid() + "/0.jpg";
                Log.e("thumnail", "" + thumnail_url);
                if (!thumnail_url.isEmpty())
                    Picasso.with(mContext).load(thumnail_url).into(holder.img_play);
            }else {
                String thumnail_url = "https://graph.facebook.com/" + videoInfo.getVideoid() + "/picture";
                Log.e("thumnail", "" + thumnail_url);
                if (!thumnail_url.isEmpty())
                    Picasso.with(mContext).load(thumnail_url).into(holder.img_play);
            }
            // A null or empty rating is shown as "0".
            if (TextUtils.isEmpty(videoInfo.getAvg_rating())) {
                holder.textView.setText("0");
            } else {
                holder.textView.setText(videoInfo.getAvg_rating());
            }
        }

        // The listener captures the item and position from bind time, and taps on uploading items
        // are ignored. The item travels as an Intent extra, so VideoInfo must be Serializable or
        // Parcelable.
        holder.rec_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("POs", position + "");
                if (!videoInfo.isUploadingVideo()){
                    Intent intent = new Intent(mContext, MyVideoPlayScreen.class);
                    intent.putExtra("VideoInfo", videoInfoList.get(position));
                    intent.putExtra("videoposition",position);
                    intent.putExtra("isfromNotification",false);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return videoInfoList.size();
    }

    /**
     * Appends to the end and redraws the whole grid.
     */
    public void addAll(List<VideoInfo> data){
        videoInfoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Position must be within 0..size or List.add throws, and later items shift down by one.
     */
    public void insert(int position , VideoInfo data) {
        videoInfoList.add(position,data);
        notifyItemInserted(position);
        notifyDataSetChanged();

    }

    /**
     * The item is found with equals(), and it must be in the list: otherwise indexOf gives -1 and
     * List.remove(-1) throws.
     */
    public void remove(VideoInfo data) {
        int position = videoInfoList.indexOf(data);
        videoInfoList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

    }

    /**
     * The change is posted to the UI thread, so callers off that thread can update a card, and
     * mContext must be an Activity or the cast throws.
     */
    public void modifyItem(final int position, final VideoInfo data) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("modifyItem ","pos "+position+"  "+data.getProgress()+ data.getKaraoke_name());
                videoInfoList.set(position,data);
                notifyItemChanged(position);
                notifyDataSetChanged();

            }
        });
    }
}
