package com.evlalio.your_voice.other_did.ytfbplayer;

/**
 * Player settings handed to YoutubePlayer.initializeWithCustomURL; the player keeps them but its
 * page uses none, so the defaults are all there is.
 */
public class YTParams {
}
