/*
 * Plain data holder with one private field per value and a getter and setter for each, except
 * karaoke_video_id, which has only a setter. Nothing is computed or checked: unset strings stay
 * null, flags stay false and numbers stay zero. Adapters read the values directly, so the string
 * formats noted below are what they rely on.
 */
package com.evlalio.your_voice.model;

import java.io.Serializable;

/**
 * One video as the screens pass it around: a backend record (uploader, video and karaoke ids,
 * platform, upload time, rating, picture), a local recording (title, path, thumbnail, date) or an
 * upload in progress. Serializable, as it travels in intents as the "VideoInfo" extra.
 */
public class VideoInfo implements Serializable {

    /**
     * Row type of the "what others did" lists: 0 a YouTube video, 1 a Facebook video.
     */
    public int type;

    /**
     * Backend values are kept as strings exactly as received; the adapters turn them into views,
     * for example avg_rating into a star count.
     */
    private String username;
    private String userid;
    /**
     * Besides real ids, MyNotificationVideoAdapter treats "-1" and "-1-1" as filler rows that show
     * a loading spinner or nothing.
     */
    private String videoid;
    private String karaoke_video_id;
    private String karaoke_name;
    /**
     * Only the exact value "facebook" selects the Facebook embed and thumbnail in the adapters;
     * any other value, null included, is treated as YouTube.
     */
    private String upload_platform;
    private String upload_time;
    /**
     * The list adapters parse this with Float.parseFloat, so it must be empty or a number such as
     * "4.5"; an empty value shows zero stars.
     */
    private String avg_rating;
    private String pictureurl;

    private boolean localVideo;
    private String localvdo_title;
    private String localvdo_videoId;
    private String localvdo_thumbnailUrl;
    private long localvdo_videoDate;

    /**
     * Nothing here ties progress to uploadingVideo: clearing the flag leaves progress at its last
     * value.
     */
    private boolean uploadingVideo;
    private int progress;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * There is no matching getter, so the stored id can only be reached through serialization or
     * reflection.
     */
    public void setKaraoke_video_id(String karaoke_video_id) {
        this.karaoke_video_id = karaoke_video_id;
    }

    public String getKaraoke_name() {
        return karaoke_name;
    }

    public void setKaraoke_name(String karaoke_name) {
        this.karaoke_name = karaoke_name;
    }

    public String getUpload_platform() {
        return upload_platform;
    }

    public void setUpload_platform(String upload_platform) {
        this.upload_platform = upload_platform;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(String avg_rating) {
        this.avg_rating = avg_rating;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public String getLocalvdo_title() {
        return localvdo_title;
    }

    public void setLocalvdo_title(String localvdo_title) {
        this.localvdo_title = localvdo_title;
    }

    public String getLocalvdo_videoId() {
        return localvdo_videoId;
    }

    public void setLocalvdo_videoId(String localvdo_videoId) {
        this.localvdo_videoId = localvdo_videoId;
    }

    public String getLocalvdo_thumbnailUrl() {
        return localvdo_thumbnailUrl;
    }

    public void setLocalvdo_thumbnailUrl(String localvdo_thumbnailUrl) {
        this.localvdo_thumbnailUrl = localvdo_thumbnailUrl;
    }

    public long getLocalvdo_videoDate() {
        return localvdo_videoDate;
    }

    public void setLocalvdo_videoDate(long localvdo_videoDate) {
        this.localvdo_videoDate = localvdo_videoDate;
    }

    public boolean isUploadingVideo() {
        return uploadingVideo;
    }

    public void setUploadingVideo(boolean uploadingVideo) {
        this.uploadingVideo = uploadingVideo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
