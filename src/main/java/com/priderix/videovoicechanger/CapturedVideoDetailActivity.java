/*
 * Shows one video chosen elsewhere. It reads a serialized videoListModel from the launching
 * intent's "myVideoDetail" extra and closes with a toast if that extra is missing. It then loads a
 * micro thumbnail from MediaStore by the model's id and shows the model's name. A start button
 * hands the model's path to EffectPortraitActivity.
 */
package com.priderix.videovoicechanger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class CapturedVideoDetailActivity extends AppCompatActivity {

    TextView filePath;
    Button btn_start;
    ImageView thumbnail;
    videoListModel listModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captured_video_detail);


        if (getIntent() != null) {
            listModel = (videoListModel) getIntent().getSerializableExtra("myVideoDetail");
        } else {
            Toast.makeText(this, "Video Detail is not available", Toast.LENGTH_SHORT).show();
            finish();
        }

        // finish() does not end onCreate, so this check is what stops execution, both when the
        // extra is absent and after the branch above.
        if (listModel == null) {
            Toast.makeText(this, "Video Detail is not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        thumbnail = findViewById(R.id.Thumbnail);
        filePath = findViewById(R.id.FilePath);
        btn_start = findViewById(R.id.btn_start);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The thumbnail is looked up by the MediaStore row id held in the model, not by file path,
        // and is fetched synchronously on the main thread.
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                listModel.getId(), MediaStore.Video.Thumbnails.MICRO_KIND, options);
        thumbnail.setImageBitmap(bitmap);
        filePath.setText(listModel.getName());

        initStartbutton();
    }

    private void initStartbutton() {
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("mayank", "clicked");
                Intent intent = new Intent(CapturedVideoDetailActivity.this, EffectPortraitActivity.class);
                // The same path goes under both "path" and "videopath", matching what VideoList
                // sends to the same activity.
                intent.putExtra("path", listModel.getPath());
                intent.putExtra("videopath", listModel.getPath());
                Log.e("openActivity", "openActivity");
                startActivity(intent);
            }
        });
    }
}
