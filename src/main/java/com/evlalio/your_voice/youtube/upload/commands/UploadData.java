package com.evlalio.your_voice.youtube.upload.commands;

import com.evlalio.your_voice.youtube.upload.commands.data.Video;

/**
 * The outcome of one upload (the server's response code and the video it returned) and the details
 * posted with it to the app's server (user, karaoke, platform, time, country, picture).
 */
public class UploadData {
    public int responseCode;
    public Video video;
    public String Upload_time;
    public String country;
    public String imageurl;
    private String username;
    private String karaoke_name;
    private String karaoke_description;
    private String upload_platform;
    private String user_identifier;

    /**
     * The id YouTube gave the video, or null when no video was returned.
     */
    public String getVideoId() {
        return video != null ? video.id : null;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getKaraoke_name() {
        return karaoke_name;
    }

    public void setKaraoke_name(String karaoke_name) {
        this.karaoke_name = karaoke_name;
    }

    public String getKaraoke_description() {
        return karaoke_description;
    }

    public void setKaraoke_description(String karaoke_description) {
        this.karaoke_description = karaoke_description;
    }

    public String getUpload_platform() {
        return upload_platform;
    }

    public void setUpload_platform(String upload_platform) {
        this.upload_platform = upload_platform;
    }

    public String getUser_identifier() {
        return user_identifier;
    }

    public void setUser_identifier(String user_identifier) {
        this.user_identifier = user_identifier;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setUpload_time(String upload_time) {
        Upload_time = upload_time;
    }

    @Override
    public String toString() {
        return "UploadData{responseCode=" + responseCode + ", videoId=" + getVideoId() + "}";
    }
}
