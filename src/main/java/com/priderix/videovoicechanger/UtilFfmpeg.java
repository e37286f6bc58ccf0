/*
 * Wraps a libffmpeg FFmpeg instance with UI feedback supplied by the caller: a Context, a
 * ProgressDialog and a LinearLayout for output. loadFFMpegBinary prepares the binary and shows a
 * non-cancelable alert if the device is unsupported. execFFmpegBinary runs a command
 * asynchronously. Its callbacks clear the output layout and show the dialog on start, update the
 * dialog and append a TextView for each progress line, append the success or failure output, and
 * dismiss the dialog on finish.
 */
package com.priderix.videovoicechanger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class UtilFfmpeg {
    FFmpeg ffmpeg;
    Context context;
    LinearLayout outputLayout;
    ProgressDialog progressDialog;

    /**
     * Tag for the command start, progress and finish log lines.
     */
    static String TAG = "mayankjindal";



    public UtilFfmpeg(FFmpeg ffmpeg, Context context, ProgressDialog progressDialog, LinearLayout outputLayout) {
        this.ffmpeg = ffmpeg;
        this.context = context;
        this.progressDialog = progressDialog;
        this.outputLayout = outputLayout;
    }

    /**
     * Failure arrives two ways: synchronously as FFmpegNotSupportedException, or later through the
     * handler's onFailure. Both show the same dialog.
     */
    public void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * The library calls onStart, then onProgress for each output line, then onSuccess or
     * onFailure, then onFinish.
     */
    public void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.e("fail","fail");
                    addTextViewToLayout("FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("Sucess","Sucess");
                    addTextViewToLayout("SUCCESS with output : " + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    addTextViewToLayout("progress : " + s);
                    progressDialog.setMessage("Processing\n" + s);
                }

                @Override
                public void onStart() {
                    // Clearing here leaves only the current run's output in the layout.
                    outputLayout.removeAllViews();

                    Log.d(TAG, "Started command : ffmpeg " + command);
                    progressDialog.setMessage("Processing...");
                    // The dialog is made non-cancelable so it cannot be dismissed mid-run; only
                    // onFinish closes it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                    progressDialog.setMessage("finished\n");
                    progressDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }


    /**
     * Because the dialog is non-cancelable, the OK button is the only way to close it. The empty
     * listener relies on the default dismiss behaviour of dialog buttons.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(context.getString(R.string.device_not_supported))
                .setMessage(context.getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();

    }

    /**
     * Each call adds another TextView, so the layout keeps growing until the next onStart clears
     * it.
     */
    private void addTextViewToLayout(String text) {
        Log.e("text",text);
        TextView textView = new TextView(context);
        textView.setText(text);
        outputLayout.addView(textView);
    }

    /**
     * Only null and "" count as empty; whitespace-only strings do not.
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.equals("");
    }
}
