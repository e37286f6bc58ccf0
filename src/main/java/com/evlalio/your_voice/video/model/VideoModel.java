/*
 * Holds the state of the video in focus (id, title, query, category and flags) and announces state
 * changes through videoStateChangedSignal.
 */
package com.evlalio.your_voice.video.model;

import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signal.Signal;
import com.ye.androidlifecycle.signal.SignalsBag;

public class VideoModel implements SingleTon {
    public String videoId;
    public String title;
    public String query = "";
    public int position;
    private boolean inRecordView;
    private boolean playing;
    public Signal<VideoStateChangedSignal> videoStateChangedSignal = SignalsBag.create(VideoStateChangedSignal.class);
    public boolean isFacebook;
    public boolean allowRecording;
    public String categoriename = "";

    public VideoModel() {
    }

    public boolean isInRecordView() {
        return inRecordView;
    }

    /**
     * Dispatches onMoveToRecord on every call, even when the value is unchanged.
     */
    public void setInRecordView(boolean inRecordView) {
        this.inRecordView = inRecordView;
        videoStateChangedSignal.dispatcher.onMoveToRecord();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Repeated values return early, so onChangedPlaying fires only on a real change.
     */
    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        videoStateChangedSignal.dispatcher.onChangedPlaying();
    }

    /**
     * Appends videoId to a Facebook base when isFacebook is set, and otherwise to a YouTube
     * short-link base.
     */
    public String getVideoLink() {
        if (isFacebook) {
            return "https://www.facebook.com/" + videoId;
        }
        return "https://youtu.be/" + videoId;
    }
}
