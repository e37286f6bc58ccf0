/*
 * Binds a RecyclerView list of a user's videos, where each row shows one of three layouts inside
 * the same inflated item. A row is either a locally stored video with file-based playback and
 * deletion, an uploaded video played through an embedded web player with share, full-screen and
 * server-side delete actions, or a placeholder when the list itself is null. onBindViewHolder
 * picks the layout for each row and wires click handlers that read that row's VideoInfo. The share
 * handlers write the shared fields vdoid, vdoplatfrom and videosUrl, and SharingToSocialMedia
 * reads vdoplatfrom, so that field must be set before the call. Server deletion runs in
 * deleteVideoAshync, which posts a form request off the main thread and removes the row in
 * onPostExecute only when the returned JSON status message is SUCCESS.
 */
package com.evlalio.your_voice.my_videos.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.FacebookFullScreenActivity;
import com.evlalio.your_voice.model.RatingInfo;
import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.other_did.view.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.ye.androidlifecycle.Factory;
import com.ye.scoregame.utils.Sizes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVideoRecyclerViewAdapter extends RecyclerView.Adapter<MyVideoRecyclerViewAdapter.CustomViewHolder>  {


    /**
     * Backing list, changed in place by clear, addAll, add and both delete paths. It may be null,
     * in which case getItemCount reports a single placeholder row.
     */
    List<VideoInfo> videoInfoList;
    private Context mContext;

    /**
     * Profile image URL of the local rows, re-read from preferences on every local bind.
     */
    String imageurl;
    RatingInfo ratingInfo;

    /**
     * Shared across all rows: each share, full-screen or delete click overwrites these fields with
     * the clicked row's values.
     */
    String vdoid;
    String videosUrl;
    /**
     * Set on every non-local bind and again by the Facebook and Google share clicks;
     * SharingToSocialMedia reads it to choose the URL form.
     */
    String vdoplatfrom;
    boolean installed;
    /**
     * Package names checked by appInstalledOrNot and used as the explicit target package of the
     * share intent.
     */
    String Facebook = "com.facebook.katana";
    String google = "com.google.android.apps.plus";
    /**
     * Name of the private preferences file that holds the local rows' profile image URL under the
     * key IMAGEURL.
     */
    public static final String MyPREFERENCES = "GFlOGIN";
    SharedPreferences sharedpreferences;
    /**
     * Holders of non-local rows, appended on every bind and exposed through getcViewHolder. A
     * holder that is bound again is appended again.
     */
    List<CustomViewHolder> cViewHolder = new ArrayList<>();

    /**
     * Store of local videos keyed by file path; the local delete removes the entry for the deleted
     * file.
     */
    private LocalVideosModel localVideosModel = Factory .inject(LocalVideosModel.class);

    public List<CustomViewHolder> getcViewHolder() {
        return cViewHolder;
    }

    public MyVideoRecyclerViewAdapter(Context mContext, List<VideoInfo> videoInfoList,boolean isLocal) {
        this.videoInfoList = videoInfoList;
        this.mContext = mContext;
        // Preferences are opened once here and read on each local-row bind.
        sharedpreferences = this.mContext.getSharedPreferences(MyPREFERENCES, this.mContext.MODE_PRIVATE);
    }
    @Override
    public MyVideoRecyclerViewAdapter.CustomViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myvideo_itemlist, null);
        return new MyVideoRecyclerViewAdapter.CustomViewHolder(view);
    }
    /**
     * Empties the caller's list itself, not a copy, then redraws every row.
     */
    public void clear() {
        videoInfoList.clear();
        notifyDataSetChanged();
    }

    // Add a list of items
    public void addAll( List<VideoInfo> list) {
        videoInfoList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends only when the list is already non-null and non-empty; on a null or empty list the
     * item is silently dropped.
     */
    public void add(final VideoInfo list) {
        if(videoInfoList !=null && videoInfoList.size() > 0) {
            videoInfoList.add(list);
            notifyDataSetChanged();

        }
    }
    @Override
    public void onBindViewHolder (final MyVideoRecyclerViewAdapter.CustomViewHolder customViewHolder, final int position) {
        // A null list renders the single row that getItemCount reports as the third, placeholder
        // layout and skips all other binding.
        if(videoInfoList == null) {
            customViewHolder.ll_Thirdlayout.setVisibility(View.VISIBLE);
            customViewHolder.ll_Secondlayout.setVisibility(View.GONE);
            customViewHolder.ll_Firstlayout.setVisibility(View.GONE);
            return;
        }
        final VideoInfo videoInfo = videoInfoList.get(position);

        // Local videos use the second layout, whose thumbnail, title and delete icon all come from
        // the local fields of VideoInfo.
        if (videoInfoList.get(position).isLocalVideo()) {

            customViewHolder.ll_Secondlayout.setVisibility(View.VISIBLE);
            customViewHolder.ll_Firstlayout.setVisibility(View.GONE);
            customViewHolder.ll_Thirdlayout.setVisibility(View.GONE);

            customViewHolder.txt_name1.setText(videoInfo.getLocalvdo_title());
            customViewHolder.imageview1.setImageURI(Uri.parse(videoInfo.getLocalvdo_thumbnailUrl()));
            // An empty stored URL shows the loader drawable; otherwise Picasso loads the image
            // scaled to 50 by 50 pixels.
            imageurl = sharedpreferences.getString("IMAGEURL", "");
            if (imageurl.isEmpty()) {
                customViewHolder.profilepic1.setImageResource(R.drawable.loader);

            } else {
                Picasso.with(mContext).load(imageurl).resize(50, 50).into(customViewHolder.profilepic1);
            }
            customViewHolder.imageview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String vdoidd = videoInfo.getLocalvdo_videoId();
                    File file = new File(vdoidd);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    mContext.startActivity(intent);
                }
            });

            customViewHolder.img_delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.removevideo);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Toast.makeText(mContext, videoInfo.getLocalvdo_videoId() + "clicked", Toast.LENGTH_SHORT).show();
                            File files = new File(videoInfo.getLocalvdo_videoId());
                            // The row and its model entry are removed only when the file exists at
                            // that path; a missing file leaves the list untouched and only shows a
                            // toast.
                            if (files.exists()) {

                                files.delete();
                                localVideosModel.remove(videoInfo.getLocalvdo_videoId());
                                // Removes the index captured when this row was bound, then
                                // notifies RecyclerView so later rows shift up.
                                videoInfoList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, videoInfoList.size());
                                notifyDataSetChanged();
                                Toast.makeText(mContext, videoInfo.getLocalvdo_videoId() + "deleted from srorage", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, videoInfo.getLocalvdo_videoId() + "file not exist", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            });

        }else {

            // The holder is recorded before any sentinel check, so rows that return early are
            // recorded as well.
            cViewHolder.add(customViewHolder);
            // Sentinel ids return before any content or listener is set. On tablets "-1" hides
            // both the progress area and the content, while "-1-1" shows only the progress area.
            // On phones "-1" shows only the progress area.
            boolean isTablet = Sizes.isTablet();
            if (isTablet) {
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
            // From here the row is a real uploaded video: the progress area is hidden and only the
            // first layout is shown.
            customViewHolder.pg_progress.setVisibility(View.GONE);
            customViewHolder.ll_Secondlayout.setVisibility(View.GONE);
            customViewHolder.ll_Firstlayout.setVisibility(View.VISIBLE);
            customViewHolder.ll_Thirdlayout.setVisibility(View.GONE);
            // Clears any color to transparent, then applies the heading drawable as the player's
            // background until a page is loaded.
            customViewHolder.webviewplayer.setBackgroundColor(0x00000000);
            customViewHolder.webviewplayer.setBackgroundResource(R.drawable.bgheadingvc);
            String head = "";
            String html;
            String username = "";
            // An empty user name or karaoke name is shown as "N/A" instead of a blank label.
            if (TextUtils.isEmpty(videoInfo.getUsername().toString())) {
                username = "N/A";
                customViewHolder.txtname.setText((username));
            } else {
                username = videoInfo.getUsername().toString();
                customViewHolder.txtname.setText((username));
            }

            if (TextUtils.isEmpty(videoInfo.getKaraoke_name())) {
                head = "N/A";
                customViewHolder.txtdes.setText((head));
            } else {
                head = videoInfo.getKaraoke_name();
                customViewHolder.txtdes.setText((head));
            }

            // An empty average rating shows zero stars. Otherwise the string is parsed, e.g. "3.5"
            // fills three and a half stars, and a non-numeric string throws NumberFormatException
            // here.
            if (TextUtils.isEmpty(videoInfo.getAvg_rating())) {
                customViewHolder.rb_userrating.setRating(0);
            } else {
                float rating = Float.parseFloat(videoInfo.getAvg_rating());
                customViewHolder.rb_userrating.setRating(rating);
            }

            // An empty picture URL falls back to the loader drawable; otherwise Picasso loads it
            // unscaled into the profile image.
            String pictureurl = videoInfo.getPictureurl().toString();
            if (pictureurl.isEmpty()) {
                customViewHolder.profilepic.setImageResource(R.drawable.loader);

            } else {
                Picasso.with(mContext).load(pictureurl).into(customViewHolder.profilepic);
            }
            // Writes the shared field, so after a bind pass it holds the platform of the last
            // bound row until a share click sets it again.
            vdoplatfrom = videoInfo.getUpload_platform().toString();
            // Only the embed HTML uses the percent-encoded id; the thumbnail, share and
            // full-screen paths pass the raw id.
            String encodedVideoId = Uri.encode(videoInfo.getVideoid());
            // Facebook videos get a Facebook embed iframe. "youtube" and any other platform value
            // get the same YouTube embed iframe.
            if (vdoplatfrom.equals("facebook")) {

                html = "<iframe src=\"http://www.facebook.com/video/embed?video_id=" + encodedVideoId + "\" frameborder=\"0\" width=\"100%\" height=\"100%\">";


            } else if ((vdoplatfrom.equals("youtube"))) {


                html = "<html><iframe  width=\"100%\" height=\"90%\" src=\"http://www.youtube.com/embed/" + encodedVideoId + "?autoplay=1 api=1 modestbranding=0&showinfo=0&fs=0\" frameborder=\"0\" data-allowfullscreen=\"true\"></iframe></html>";
            } else {
                html = "<html><iframe  width=\"100%\" height=\"90%\" src=\"http://www.youtube.com/embed/" + encodedVideoId + "?autoplay=1 api=1 modestbranding=0&showinfo=0&fs=0\" frameborder=\"0\" data-allowfullscreen=\"true\"></iframe></html>";
            }

            // The thumbnail source is chosen separately: a YouTube still image for "youtube", and
            // the Graph picture endpoint for every other platform, including facebook.
            if (vdoplatfrom.equals("youtube")) {
                String img_url = "http://img.youtube.com/vi/" + videoInfo.getVideoid() + "/0.jpg"; // this is link which will give u thumnail image of that video

                // picasso downloads the thumbnail image
                Log.e("thumnail", img_url);
                if (!img_url.isEmpty()) {
                    Picasso.with(mContext).load(img_url).into(customViewHolder.iv_load);

                }
            } else {
                String img_url = "https://graph.facebook.com/" + videoInfo.getVideoid() + "/picture"; // this is link which will give u thumnail image of that video

                // picasso downloads the thumbnail image
                Log.e("thumnail", img_url);
                if (!img_url.isEmpty()) {
                    Picasso.with(mContext).load(img_url).into(customViewHolder.iv_load);

                }
            }


            // Returning false lets the WebView load every navigation itself rather than handing it
            // to another app.
            customViewHolder.webviewplayer.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.e("s", " on start");

                    return false;
                }

            });

            customViewHolder.webviewplayer.setWebChromeClient(new WebChromeClient() {
                // Each progress update shows the spinner. At 100 the spinner, thumbnail and play
                // button are hidden, so the loaded player becomes visible.
                public void onProgressChanged(WebView view, int progress) {
                    customViewHolder.iv_progress.setVisibility(View.VISIBLE);
                    //in this method progress of page loading is in integer
                    if (progress == 100) {
                        customViewHolder.iv_progress.setVisibility(View.INVISIBLE);
                        customViewHolder.iv_load.setVisibility(View.GONE);
                        customViewHolder.vdoplaybutton.setVisibility(View.GONE);
                    }
                }
            });
            final WebSettings settings = customViewHolder.webviewplayer.getSettings();
            customViewHolder.webviewplayer.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The embedded players need JavaScript, so it is switched on before the iframe HTML is
            // loaded.
            settings.setJavaScriptEnabled(true);
            final String frameVideo = html;
            // The thumbnail works as a poster. Nothing is loaded into the WebView until it is
            // tapped; the tap hides the play button and loads the iframe HTML as inline data.
            customViewHolder.iv_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customViewHolder.vdoplaybutton.setVisibility(View.GONE);
                    customViewHolder.webviewplayer.loadData(frameVideo, "text/html", "utf-8");
                }
            });
            // Full screen passes the raw id and platform as the extras "vdoid" and "vdoplatform"
            // to FacebookFullScreenActivity.
            customViewHolder.img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vdoid = videoInfo.getVideoid().toString();
                    String vdoplatfrom = videoInfo.getUpload_platform().toString();
                    Intent intent = new Intent(mContext, FacebookFullScreenActivity.class);
                    intent.putExtra("vdoid", vdoid);
                    intent.putExtra("vdoplatform", vdoplatfrom);
                    mContext.startActivity(intent);
                }
            });

            // Builds a page URL from the raw id. For example, platform facebook and id 123 give a
            // Facebook video page ending in /videos/123, and any other platform gives a YouTube
            // watch URL with v=123. The text is then offered through a system chooser.
            customViewHolder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vdoid = videoInfo.getVideoid().toString();
                    String vdoplatfrom = videoInfo.getUpload_platform().toString();
                    if (vdoplatfrom.equals("facebook")) {
                        videosUrl = ("https://www.facebook.com/facebook/videos/" + vdoid);
                    } else {
                        videosUrl = "http://m.youtube.com/watch?v=" + vdoid;
                    }

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Something");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, videosUrl);

                    mContext.startActivity(Intent.createChooser(shareIntent, "Share link!"));
                }
            });
            // The Facebook share first checks the package; vdoplatfrom is set before
            // SharingToSocialMedia because that method reads the field, not a parameter.
            customViewHolder.img_fb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    installed = appInstalledOrNot(Facebook);

                    if (installed) {

                        vdoid = videoInfo.getVideoid();
                        vdoplatfrom = videoInfo.getUpload_platform().toString();
                        SharingToSocialMedia(Facebook, vdoid);
                        System.out.println("App is already installed on your phone");
                    } else {
                        // A missing app gives both a long toast and a themed warning dialog whose
                        // OK button only dismisses it.
                        Toast.makeText(mContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
                        alertDialog.setTitle("Warning");

                        alertDialog.setMessage("Facebook App not found");


                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        alertDialog.show();

                    }
                }
            });

            // Same flow as the Facebook share, but targeting the Google package. vdoid is set
            // before the install check, so it changes even when the app is missing.
            customViewHolder.img_google.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    vdoid = videoInfo.getVideoid();

                    installed = appInstalledOrNot(google);

                    if (installed) {

                        vdoplatfrom = videoInfo.getUpload_platform().toString();
                        SharingToSocialMedia(google, vdoid);

                        System.out.println("App is already installed on your phone");
                    } else {
                        Toast.makeText(mContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
                        alertDialog.setTitle("Warning");

                        alertDialog.setMessage("Google Plus App not found");


                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                        alertDialog.show();

                    }

                }
            });

            // Asks for confirmation, then starts the server delete with this row's video id, user
            // id, holder, the shared list and the position captured at bind time.
            customViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View view) {
                    vdoid = videoInfo.getVideoid().toString();
                    String vdoplatfrom = videoInfo.getUpload_platform().toString();
                    //builder for warning display when user clicks on delete button
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.removevideo);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            //to execute async task for delete request of user.
                            new deleteVideoAshync(mContext, videoInfo.getVideoid(), videoInfo.getUserid(), customViewHolder, videoInfoList, position).execute();
                        }
                    });

                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            });
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(videoInfo);
                }
            };
        }
    }

    @Override
    public int getItemCount() {
        // Returns one when the list is null so that the placeholder row is drawn; an empty list
        // returns zero rows.
        return videoInfoList != null ? videoInfoList.size() : 1;
    }

    /**
     * One holder carries the views of all three layouts, and binding switches them by visibility.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_Firstlayout;
        ImageView profilepic;
        TextView txtname;
        TextView txtdes;
        ImageView img_share;
        ImageView img_fb;
        ImageView img_google;
        ImageView img_fullscreen;
        RatingBar rb_userrating;
        ProgressBar iv_progress;
        ImageView iv_load;
        WebView webviewplayer;
        ImageView img_delete;
        LinearLayout ll_Secondlayout;
        LinearLayout ll_Thirdlayout;
        ImageView imageview1;
        TextView txt_name1;
        ImageView profilepic1;
        ImageView img_delete1;
        ImageView vdoplaybutton;
        RelativeLayout rl_main;
        RelativeLayout rl_main_container;
        RelativeLayout pg_progress;
        ProgressBar pg;




        /**
         * Looks up every view of all three layouts once, so any branch of onBindViewHolder can
         * toggle them without further lookups.
         */
        public CustomViewHolder(View view) {
            super(view);

            ll_Firstlayout = (LinearLayout)view.findViewById (R.id.ll_Firstlayout);
            // The layout's picture views are cast to CircleImageView, so they must be of that type
            // in the XML or the cast throws.
            profilepic = (CircleImageView)view.findViewById
                    (R.id. picture);
            txtname = (TextView)view.findViewById(R.id.txt_name);
            txtdes = (TextView)view.findViewById(R.id.txt_des);
            img_share= (ImageView) view.findViewById(R.id.img_share);
            img_fb= (ImageView) view.findViewById(R.id.img_facebook);
            img_google= (ImageView) view.findViewById(R.id.img_googleplus);
            img_fullscreen= (ImageView) view.findViewById(R.id.imf_fullscreen);
            rb_userrating=(RatingBar) view.findViewById(R.id.listitemrating);
            iv_progress=(ProgressBar)view.findViewById(R.id.iv_progress);
            iv_load=(ImageView)view.findViewById(R.id.iv_load);
            webviewplayer=(WebView)view.findViewById(R.id.videoplayer);
            img_delete= (ImageView) view.findViewById(R.id.img_delete);
            ll_Secondlayout = (LinearLayout)view.findViewById (R.id.ll_secondlayout);
            ll_Thirdlayout = (LinearLayout)view.findViewById (R.id.ll_Thirdlayout);
            // Both delete icons are forced visible at creation, whatever the XML sets.
            img_delete.setVisibility(View.VISIBLE);

            imageview1 = (ImageView)view.findViewById (R.id.imageview);
            txt_name1 = (TextView)view.findViewById(R.id.txt_name1);
            profilepic1 = (CircleImageView)view.findViewById
                    (R.id. picture1);
            img_delete1= (ImageView) view.findViewById(R.id.img_delete1);
            img_delete1.setVisibility(View.VISIBLE);
            vdoplaybutton = (ImageView) view.findViewById(R.id.vdoplaybutton);

            rl_main= (RelativeLayout) view.findViewById(R.id.rl_main);
            rl_main_container= (RelativeLayout) view.findViewById(R.id.rl_main_container);
            pg_progress= (RelativeLayout) view.findViewById(R.id.pg_progress);
            pg= (ProgressBar) view.findViewById(R.id.pg);


        }
    }

    /**
     * The listener is stored and returned here but is not invoked by any bound view.
     */
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView keeps a separate holder pool per
        // index and a holder created for one index is only rebound at that same index.
        return position;
    }
    /**
     * getPackageInfo throws when the package is not installed; any exception is caught and
     * reported as not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The id parameter is a package name that restricts ACTION_SEND to that one app. The URL form
     * is chosen from the vdoplatfrom field, so callers must set it first. startActivity throws
     * ActivityNotFoundException if that package has no matching share activity.
     */
    public void SharingToSocialMedia(String id, String vdoid) {


        if (vdoplatfrom.equals("facebook")) {
            videosUrl = ("https://www.facebook.com/facebook/videos/" + vdoid);
        } else {
            videosUrl = "http://m.youtube.com/watch?v=" + vdoid;
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, videosUrl);
        sharingIntent.setPackage(id);

        mContext.startActivity(sharingIntent);
    }

    /**
     * Deletes an uploaded video on the server, then removes its row from the list handed in, which
     * is the adapter's own list.
     */
    public class deleteVideoAshync extends AsyncTask<String, Integer, String> {
        Context context;
        CustomViewHolder itemList;
        String videoid;
        String userid;
        List<VideoInfo> videoInfoList;
        int pos;

        /**
         * Captures everything needed after the request, because onPostExecute runs later, on the
         * main thread.
         */
        public deleteVideoAshync(Context mContext, String vdoid, String vdouserid, CustomViewHolder videoview, List<VideoInfo> videoInfoList, int pos) {

            this.context = mContext;
            this.videoid = vdoid;
            this.itemList = videoview;
            this.userid = vdouserid;
            this.videoInfoList = videoInfoList;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs the blocking HTTP request on the background thread; the result string is handed
            // to onPostExecute.
            String request = postMethod();
            return request;
        }

        @Override
        protected void onPostExecute(String response) {
            // The response is never null, because postMethod returns an empty string when no
            // response could be read.
            Log.e("response--", response.toString() + " ko");
            String status = "";
            JSONObject jsonObjectStatus = null;
            try {
                // Expects an object whose "status" member holds "resMessage". An empty or
                // malformed response throws JSONException, leaving status empty, so the user sees
                // "Video is not deleted".
                JSONObject jsonObject = new JSONObject(response);
                jsonObjectStatus = jsonObject.getJSONObject("status");
                status = jsonObjectStatus.getString("resMessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (status != null) {
                    // The comparison ignores case, so "success" also removes the row.
                    if (status.equalsIgnoreCase("SUCCESS")) {

                        // Removes the index captured at bind time, then notifies RecyclerView so
                        // the following rows shift up.
                        videoInfoList.remove(pos);
                        notifyItemRemoved(pos);
                        notifyItemRangeChanged(pos, videoInfoList.size());
                        notifyDataSetChanged();
                        Toast.makeText(mContext, videoid + "deleted from db", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(context, "Video is not deleted", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Throwable t) {

            }


        }

        /** Posts the video id and user id to the web service to delete a video. */
        public String postMethod() {
            Reader in = null;
            URL url = null;
            try {
                url = new URL("https://api.video-backend.example/v1/mobile/post/delete-video?");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // LinkedHashMap keeps insertion order, so the body is always Video_id first. For
            // example, id 42 and user 7 encode to "Video_id=42&User_id=7"; URLEncoder turns spaces
            // into "+".
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("Video_id", videoid);
            params.put("User_id", userid);
            Log.e("deletevdo", "" + params);
            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                try {
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Content-Length is the byte length of the UTF-8 body, which can exceed the
                // character count for non-ASCII ids.
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
                conn.setDoOutput(true);
                // Writes the whole body before the response is read. HttpURLConnection throws
                // IOException from getInputStream on error status codes, which leaves the reader
                // null.
                conn.getOutputStream().write(postDataBytes);
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            // no response could be opened
            if (in == null) {
                return sb.toString();
            }
            try {
                // Reads one character at a time until read returns -1; an IOException midway
                // returns whatever was read up to that point.
                for (int c; (c = in.read()) >= 0; )
                    sb.append((char) c);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }

}
