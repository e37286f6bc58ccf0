package com.evlalio.your_voice.youtube.play_list.value_object;

/**
 * The "resourceId" of a playlist item: the listed video's "videoId".
 */
public class ResourceId {
    /**
     * Null when the answer's resourceId has no "videoId".
     */
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
