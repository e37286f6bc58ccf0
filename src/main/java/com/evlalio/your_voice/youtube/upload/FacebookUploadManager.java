/*
 * Keeps upload-related state in an app-wide singleton. That state is user strings that start
 * empty, injected screen and completed-video models, two maps keyed by integers, and a timestamp
 * taken when the instance is created. upload returns true without reading any of that state.
 */
package com.evlalio.your_voice.youtube.upload;

import android.app.Service;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.evlalio.your_voice.model.VideoInfo;
import com.evlalio.your_voice.video.model.CompletedVideosModel;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.log.Logger;

import java.util.Date;
import java.util.HashMap;

public class FacebookUploadManager implements SingleTon {
    VideoInfo videoInfo;

    public static final String MyPREFERENCES = "GFlOGIN";
    SharedPreferences sharedpreferences;
    private Logger logger = Logger.create("FUpload");
    private ScreensModel screensModel = Factory.inject(ScreensModel.class);
    private String username = "";
    private String country = "";
    private String imageurl = "";
    private Service service;
    private HashMap<Integer, Object> map = new HashMap<>();
    private HashMap<Integer, UploadProgressCommand> progressMap = new HashMap<>();
    private CompletedVideosModel completedVideosModel = Factory.inject(CompletedVideosModel.class);
    private String userid = "";
    private String Upload_time = "";

    public FacebookUploadManager() {
        // The time is formatted once, here, so it marks when the manager was created, not when any
        // upload happens. The pattern gives a year-month-day date, a space, and
        // hour:minute:second.
        Upload_time = (String) DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
    }

    public boolean upload() {
     return true;
    }
}
