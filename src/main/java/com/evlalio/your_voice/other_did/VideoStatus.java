/*
 * Single callback taking a playing flag; TopRatedFragment implements it with an empty body.
 */
package com.evlalio.your_voice.other_did;

public interface VideoStatus {
    public void isvideoPlaying(boolean isPlay);
}
