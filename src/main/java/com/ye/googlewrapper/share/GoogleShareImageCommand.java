/*
 * Shares a bitmap and a text through a Google+ share intent. Callers set both with the chaining
 * setters and then call execute. execute writes the bitmap as a JPEG into the app's external
 * cache, adds the text and the file's URI to a PlusShare builder, and starts the intent for a
 * result. The bitmap must be set first, because saveImage compresses it with no null check.
 */
package com.ye.googlewrapper.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoogleShareImageCommand implements Command {
    private Bitmap bitmap;
    private String text;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);


    @Override
    public void execute() {
        PlusShare.Builder builder = new PlusShare.Builder(activityContext.getContext());
        // The file name is fixed, so each share overwrites the image from the previous one.
        File file = new File(G.app.getExternalCacheDir(), "share.jpg");

        saveImage(file);
        builder.setText(text);
        builder.addStream(Uri.fromFile(file));
        builder.setType("image/jpg");
        Intent shareIntent = builder.getIntent();
        // The result returns to the activity's onActivityResult with request code 2.
        activityContext.getContext().startActivityForResult(shareIntent , 2);
    }

    private void saveImage(File file) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
        byte[] byteArray = stream.toByteArray();

        FileOutputStream fos = null;
        try {

            // Write errors are only printed, so the intent is still sent when the file could not
            // be written.
            fos = new FileOutputStream(file);
            fos.write(byteArray);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }



    /**
     * Returns this, so a call can be chained with setText before execute.
     */
    public GoogleShareImageCommand setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public GoogleShareImageCommand setText(String text) {
        this.text = text;
        return this;
    }
}
