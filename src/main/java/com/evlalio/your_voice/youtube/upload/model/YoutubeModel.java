/*
 * Keeps upload state in shared preferences: the chosen Google account name, the auth token, and a
 * map from notification id to VideoModelItem stored under "bundle". createNewVideoModelItem and
 * addLocal each put an entry and save at once, and release removes one and saves. saveVideoModel
 * writes the map as it stands, so edits made to an item in place can be stored.
 * getUncompletedVideoModels returns entries that have a title and do not belong to the given task.
 */
package com.evlalio.your_voice.youtube.upload.model;

import android.annotation.SuppressLint;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.google.gson.reflect.TypeToken;
import com.evlalio.your_voice.ConstantsUtil;
import com.evlalio.your_voice.utils.preferences.SharedPreferencesBlock;
import com.evlalio.your_voice.utils.preferences.SharedPreferencesObject;
import com.ye.androidlifecycle.SingleTon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class YoutubeModel implements SingleTon {
    private SharedPreferencesObject<HashMap<Integer, VideoModelItem>> videosItems;
    private  final SharedPreferencesObject<String> account;
    private SharedPreferencesObject<String> token = null;


    /**
     * Silences lint's hint to use SparseArray for Integer keys, so the stored map stays a HashMap.
     */
    @SuppressLint("UseSparseArrays")
    public YoutubeModel() {
        SharedPreferencesBlock block = new SharedPreferencesBlock("youtube model");
        // The TypeToken gives the full generic type, so the stored map is rebuilt with
        // VideoModelItem values. With nothing stored yet, the default is an empty map.
        videosItems = block.create(new TypeToken<HashMap<Integer, VideoModelItem>>(){}.getType(), "bundle", new HashMap<Integer, VideoModelItem>());
        account = block.create(String.class, "account", null);
        token = block.create(String.class,"token",null);
    }


    public String getAccount() {
        return account.get();
    }

    public void setAccount(String account) {
        this.account.set(account);
    }

    public String getToken() {
        return token.get();
    }

    public void setToken(String token) {
        this.token.set(token);
    }

    /**
     * Makes sure the temp folder exists. mkdir creates only the last level of the path. The file
     * name is the folder dir, a fixed prefix, the id, the current millis and the extension; for
     * example, id 7 at 123456 ms with mp4 gives "tmp_video_1635624_7_123456.mp4". An existing
     * entry with the same id is replaced.
     */
    public VideoModelItem createNewVideoModelItem(int id) {
        File file = new File(ConstantsUtil.PRIDERIX_TEMP_FOLDER);
        if (!file.exists()) {
            file.mkdir();
        }

        VideoModelItem videoModelItem = new VideoModelItem();
        videoModelItem.notificationId = id;
        videoModelItem.targetFilePath = ConstantsUtil.PRIDERIX_TEMP_FOLDER_DIR + "tmp_video_1635624_" + id + "_" + System.currentTimeMillis() + "." + getFileExtension();
        videosItems.get().put(id, videoModelItem);
        videosItems.save();

        return videoModelItem;
    }

    /**
     * The entry has no videoData, so getUncompletedVideoModels skips it until that is filled in.
     */
    public void addLocal(String targetFilePath, int id) {
        VideoModelItem videoModelItem = new VideoModelItem();
        videoModelItem.isLocal = true;
        videoModelItem.notificationId = id;
        videoModelItem.targetFilePath = targetFilePath;
        videosItems.get().put(id, videoModelItem);
        videosItems.save();
    }

    /**
     * Picks the extension from the video codec of the high-quality camcorder profile: MPEG_4_SP
     * gives mp4, VP8 gives WebM, and any other codec gives 3gp.
     */
    public String getFileExtension() {
        CamcorderProfile p = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        int viewVideo = p.videoCodec;
        switch (viewVideo) {
            case MediaRecorder.VideoEncoder.MPEG_4_SP:
                return "mp4";
            case MediaRecorder.VideoEncoder.VP8:
                return "WebM";
            default:
                return "3gp";
        }
    }

    /**
     * If no entry has this id, the map is unchanged but is still saved.
     */
    public void release(int notificationId) {
        videosItems.get().remove(notificationId);
        videosItems.save();
    }

    public void saveVideoModel() {
        videosItems.save();
    }

    /**
     * Returns a new list in HashMap iteration order, so callers get no fixed order.
     */
    public ArrayList<VideoModelItem> getUncompletedVideoModels(int taskId) {
        HashMap<Integer, VideoModelItem> videosItems = this.videosItems.get();
        ArrayList<VideoModelItem> items = new ArrayList<>();
        Iterator<Integer> itr = videosItems.keySet().iterator();
        while (itr.hasNext()) {
            int key = itr.next();
            VideoModelItem value = videosItems.get(key);
            if (validate(value, taskId)) {
                items.add(value);
            }
        }

        return items;
    }

    /**
     * An item is rejected if it belongs to taskId, has id -1, or lacks videoData or a title. For
     * example, with taskId 3, an item with id 3 is false, and an item with id 5 and a title is
     * true.
     */
    private boolean validate(VideoModelItem videoModelItem, int taskId){
        if(videoModelItem.notificationId == taskId){
            return false;
        }
        if(videoModelItem.notificationId == -1){
            return false;
        }
        if (videoModelItem.videoData == null) {
            return false;
        }

        if (videoModelItem.videoData.snippet.title == null) {
            return false;
        }

        return true;
    }



    /**
     * Returns null when no entry has this id.
     */
    public VideoModelItem getVideoModelItem(int notificationId) {
        return videosItems.get().get(notificationId);
    }

    public boolean isLocal(VideoModelItem item) {
        return item.isLocal;
    }
}
