/*
 * Holds service endpoint URLs, each built by appending a path to DOMAIN, plus three plain string
 * constants.
 */
package com.evlalio.your_voice.helper;

public interface Constants {
    String DOMAIN = "http://api.mobile-service.example/v1/mobile";
    /**
     * Paths ending in "?" take a query string appended directly.
     */
    String URL_POST_UPLOAD_VIDEO=DOMAIN+"/post/v3.5-upload-video?";
    String URL_DELETE_VIDEO=DOMAIN+"/post/delete-video?";
    String URL_GET_MY_VIDEOS_VIDEO=DOMAIN+"/get/v3.2-my-videos";
    String URL_POST_RATING_VIDEO=DOMAIN+"/post/v3.5-rating-video?";
    String URL_GET_VIDEOINFO=DOMAIN+"/get/v3.7-what_others_did";
    String URL_GET_LAST_UPLOADED=DOMAIN+"/get/last_two_hour_upload_video";
    String URL_GET_AD_STATUS=DOMAIN+"/get/v1-get-ads-status";

    String RECENT="recent";
    String TOP_RATED="toprated";
    String COUNTRY="country";
}
