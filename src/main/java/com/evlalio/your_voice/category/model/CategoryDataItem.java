/*
 * One lobby list entry, either a video or an ad slot; type holds one of the kind codes, date is
 * epoch milliseconds, and dispose is a no-op that subclasses override.
 */
package com.evlalio.your_voice.category.model;

public class CategoryDataItem {
    public static final int YOUTUBE = 0;
    public static final int LOCAL_VIDEO = 2;
    public static final int AD = 1;
    public static final int FACEBOOK_VIDEO = 3;
    public static final int NO_ADS = 4;
    public int type = YOUTUBE;
    public String thumbnailUrl;
    public String title;
    public String videoId;
    public String id;
    public long date;
    public void dispose(){

    }
}
