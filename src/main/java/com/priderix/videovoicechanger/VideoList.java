/*
 * Full-screen list of the device's videos. onCreate queries MediaStore into arrayList, including a
 * micro thumbnail per video, and binds the list through videoListAdapter. Tapping an item whose
 * path ends in ".mp4" (any case) starts EffectPortraitActivity for result with request code 100;
 * other files get a toast. When that activity returns RESULT_OK, onActivityResult requeries
 * MediaStore and installs a fresh adapter. onCreate also builds an FFmpeg instance, a progress
 * dialog and a UtilFfmpeg around the command_output2 layout.
 */
package com.priderix.videovoicechanger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.util.ArrayList;

public class VideoList extends Activity {
    ListView videoList;
    ArrayList<videoListModel> arrayList;
    Cursor videoCursor;
    String videoext;
    ListAdapter listAdapter;
    videoListAdapter adapter;
    FFmpeg ffmpeg;
    LinearLayout outputlayout;
    ProgressDialog progressDialog;
    UtilFfmpeg util;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the private SharedPreferences file opened in onCreate.
     */
    public static final String MyPREFERENCES = "MyPrefsmayank";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_list);

        ffmpeg = FFmpeg.getInstance(this);

        videoList = findViewById(R.id.videoList);
        arrayList = new ArrayList<>();

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // The query and one thumbnail decode per video run on the main thread before the adapter
        // exists.
        loadArraylist(arrayList);
        outputlayout = findViewById(R.id.command_output2);

        if (outputlayout != null) {
            Log.d("mayakqwe","not null");
        }
        if (outputlayout == null) {
            Log.d("mayakqwe", " null again");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);

        ffmpeg = FFmpeg.getInstance(this);

        // The helper shares this activity's dialog and output layout, so its command output
        // appears here.
        util = new UtilFfmpeg(ffmpeg, this, progressDialog, outputlayout);

        adapter = new videoListAdapter(this, arrayList);

        videoList.setAdapter(adapter);

        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
        }
        // The listener is attached only if the first query found videos. A list that was empty at
        // creation keeps no click listener, even after a later refresh fills it.
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Log.d("mayank", "clicked");
                        // The extension runs from the last "." to the end, including the dot, so
                        // "/x/clip.MP4" gives ".MP4", which matches. The listener reads the
                        // arrayList field on each click, so it sees the list swapped in by
                        // onActivityResult.
                        String ext = arrayList.get(position).getPath().substring(arrayList.get(position).getPath().lastIndexOf("."));
                        Log.e("ext", ext);
                        if (ext.equalsIgnoreCase(".mp4")) {
                            Log.d("mayank", "clicked");
                            Intent intent = new Intent(VideoList.this, EffectPortraitActivity.class);
                            intent.putExtra("path", arrayList.get(position).getPath());
                            intent.putExtra("videopath", arrayList.get(position).getPath());
                            Log.e("openActivity", "openActivity");
                            // Request code 100 is the one onActivityResult checks for.
                            startActivityForResult(intent, 100);
                        } else {
                            Toast.makeText(VideoList.this, "File format not supported", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

    }

    /**
     * The projection uses Images.Media column constants, which are shared MediaStore column names,
     * so they resolve on the video table. Cursor indices follow the proj order: 0 is the id, 1 is
     * the file path and 2 is the display name.
     */
    private void loadArraylist(ArrayList<videoListModel> arrayList) {
        videoListModel myList;
        String[] proj = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};
        // With no selection and no sort order, every external video is returned in the provider's
        // default order.
        videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        Log.d("mayank jindal", " " + videoCursor.getCount());
        while (videoCursor.moveToNext()) {
            myList = new videoListModel();

            int id2 =  videoCursor.getInt(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The thumbnail is fetched by MediaStore id and stored in the model, so the adapter
            // only displays bitmaps already in memory.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                    id2, MediaStore.Video.Thumbnails.MICRO_KIND, options);

            myList.setImage(bitmap);

            myList.setName(videoCursor.getString(2));
            myList.setPath(videoCursor.getString(1));

            Log.d("mayank jindal", videoCursor.getString(2));
            Log.d("mayank jindal path", videoCursor.getString(1));
            arrayList.add(myList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled result, leaves the current list untouched.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Log.e("file is added", "file is added");
            if (videoList != null && adapter != null) {
                Log.e("inside", "inside");
                if (arrayList != null) {
                    // Clearing the old list and notifying makes the old adapter briefly show its
                    // placeholder row before the rebuild.
                    arrayList.clear();
                }
                adapter.notifyDataSetChanged();
                arrayList = null;
                // A new list and a new adapter replace the old ones instead of reloading in place.
                // The click listener picks up the new list because it reads the field.
                arrayList = new ArrayList<>();
                loadArraylist(arrayList);
                adapter = new videoListAdapter(this, arrayList);
                videoList.setAdapter(adapter);
                Log.e("adapter set", "adapter set");
            }
        } else {
            Log.e("file isnt added", "file isnt added");
        }
    }
}
