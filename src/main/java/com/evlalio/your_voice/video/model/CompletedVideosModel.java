/*
 * Keeps a persisted list of finished videos, each an id paired with a type string. onRestore
 * replaces the in-memory SavedData with the copy stored under one RestoreService key and then
 * fires VideosChangedSignal. addVideo appends an entry, puts the whole SavedData back under that
 * key and saves.
 */
package com.evlalio.your_voice.video.model;

import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.restore.signals.RestoreSignal;

import java.io.Serializable;
import java.util.ArrayList;

public class CompletedVideosModel implements RestoreSignal, SingleTon{
    private static final String COMPLETED_VIDEO_MODEL = "completed_video_model";
    public static final String TYPE_YOUTUBE = "youtube";
    public static final String TYPE_FACEBOOK = "facebook";
    private VideosChangedSignal videosChangedSignal = SignalsBag.inject(VideosChangedSignal.class).dispatcher;

    private CompletedVideosModel.SavedData savedData = new CompletedVideosModel.SavedData();
    private RestoreService restoreService = Factory.inject(RestoreService.class);

    @Override
    public void onRestore(Scheduler scheduler) {
        SavedData loadedData = (SavedData) restoreService.get(COMPLETED_VIDEO_MODEL);
        // If nothing is stored, the empty default list stays and no signal is sent.
        if (loadedData != null) {
            savedData = loadedData;
            videosChangedSignal.onVideosChanged();
        }
    }

    /**
     * Duplicate ids are appended again. The change is saved, but no VideosChangedSignal is
     * dispatched.
     */
    public void addVideo(String id , String type){
        CompletedVideoData completedVideoData = new CompletedVideoData();
        completedVideoData.id = id;
        completedVideoData.type = type;
        savedData.videoDatas.add(completedVideoData);
        restoreService.put(COMPLETED_VIDEO_MODEL, savedData);
        restoreService.save();
    }

    /**
     * Returns the live list, so changes a caller makes reach storage on the next addVideo.
     */
    public ArrayList<CompletedVideoData> getVideos() {
        return savedData.videoDatas;
    }

    public static class SavedData implements Serializable {
        public ArrayList<CompletedVideoData> videoDatas =  new ArrayList<>() ;
    }


    public static class CompletedVideoData{
        public String id;
        public String type;
    }
}
