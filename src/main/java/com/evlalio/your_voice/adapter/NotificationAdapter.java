/*
 * Shows a list of video notifications in a RecyclerView and opens the video player screen when a
 * row is tapped. Each row shows the item's getKaraoke_name value and its picture. When upload data
 * is present, it also shows a relative time label that getFormattedDate builds from the stored
 * upload-time string. The adapter reads the caller's list directly, so changes to that list appear
 * only after the caller notifies the adapter.
 */
package com.evlalio.your_voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.helper.ImageLoader;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.view.MyVideoPlayScreen;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    ImageLoader imgLoader;
    public List<VideoInfo> notificationList;
    private Context mContext;
    private String url;

    public NotificationAdapter(Context context, List<VideoInfo> homeFeedDatalist) {
        this.mContext = context;
        this.notificationList = homeFeedDatalist;
        imgLoader = new ImageLoader(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_itemlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VideoInfo notification = notificationList.get(position);
        holder.txt_message.setText(notification.getKaraoke_name());

        // The upload time is shown only when an upload platform and an upload time are set;
        // otherwise the recycled row's text is cleared.
        if (notification.getUpload_platform()!= null && notification.getUpload_time() != null) {
            holder.txt_uploadtime.setText(getFormattedDate(notification.getUpload_time()));
            Log.e("getUpload_time",getFormattedDate(notification.getUpload_time()+" getUpload_time"));
            Log.e("row_getUpload_time",notification.getUpload_time()+" getUpload_time");
        } else {
            holder.txt_uploadtime.setText("");
        }

        // The launcher icon stays as a placeholder until Picasso finishes loading the picture URL
        // into the circular image.
        Picasso.with(mContext).load(notification.getPictureurl()).placeholder(R.mipmap.ic_launcher).into(holder.img_profilepic);
        holder.ll_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("clicked", "clicked");
                // The player screen receives the item, its list position and a flag marking that
                // it was opened from a notification.
                Intent intent = new Intent(mContext, MyVideoPlayScreen.class);
                intent.putExtra("VideoInfo",notificationList.get(position));
                intent.putExtra("videoposition",position);
                intent.putExtra("isfromNotification",true);
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Turns a timestamp string into a relative label. It gives "Today" or "Yesterday" plus the
     * time, or the weekday and date within the current year, or the full date with the year
     * otherwise.
     */
    public String getFormattedDate(String date) {
        // If parsing fails, the time stays 0, so the label shows the epoch instant in the device
        // time zone.
        long p_time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mmm:ss");
        try {
            Date times = sdf.parse(date);
            p_time = times.getTime();
            System.out.println("Date in milli :: " + p_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(p_time);

        Calendar now = Calendar.getInstance();

        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "EEEE, MMMM d, h:mm aa";
        final String dateFormatString = "MMMM dd yyyy, h:mm aa";
        // Yesterday is found by subtracting one day from now, so on the first day of a year it
        // falls on the last day of the previous year.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Year and day-of-year together match a calendar day, not a 24-hour window. A time of
        // 11:50 PM the previous evening shows as "Yesterday 11:50 PM" even ten minutes later.
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + DateFormat.format(timeFormatString, smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            // Other days of the current year show weekday, month, day and time without the year.
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            // Timestamps from any other year, past or future, include the year.
            return DateFormat.format(dateFormatString, smsTime).toString();
        }

    }


    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_message;
        public TextView txt_uploadtime;
        ImageView img_profilepic;
        LinearLayout ll_horizontal;

        /**
         * The picture view in the row layout must be a CircleImageView, or the cast throws.
         */
        public MyViewHolder(View view) {
            super(view);
            txt_message = (TextView) itemView.findViewById(R.id.txt_massage);
            txt_uploadtime = (TextView) itemView.findViewById(R.id.uploadtime);
            img_profilepic = (CircleImageView) itemView.findViewById(R.id.picture);
            ll_horizontal = (LinearLayout) itemView.findViewById(R.id.ll_horizontal);
        }
    }

}
