/*
 * Turns three YouTube result shapes (playlist, search and video list) into CategoryDataItem lists
 * for the lobby, one item per result and in the same order. Each item takes the title, the video
 * id from wherever that shape keeps it, and the high thumbnail URL, with one fixed fallback image
 * when thumbnails or the high size are missing. Search and video items also get a publish time
 * parsed to epoch milliseconds, while playlist items keep date 0.
 */
package com.evlalio.your_voice.category.model;

import android.util.Log;

import com.evlalio.your_voice.youtube.play_list.value_object.Item;
import com.evlalio.your_voice.youtube.play_list.value_object.PlayListValueObject;
import com.evlalio.your_voice.youtube.play_list.value_object.Thumbnails;
import com.evlalio.your_voice.youtube.search.value_object.SearchValueObject;
import com.evlalio.your_voice.youtube.video.data.VideoListValueObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LobbyModelItemsConverter {
    public ArrayList<CategoryDataItem> convert(PlayListValueObject playListValueObject) {
        ArrayList<CategoryDataItem> items = new ArrayList<>();

        for (Item item : playListValueObject.getItems()) {
            CategoryDataItem dataItem = new CategoryDataItem();
            // Playlist entries keep the video id under the snippet's resource id, not on the item
            // itself.
            dataItem.videoId = item.getSnippet().getResourceId().getVideoId();
            dataItem.title = item.getSnippet().getTitle();
            Thumbnails thumbnails = item.getSnippet().getThumbnails();
            Log.e("Thumbxx", thumbnails + "");

            // A missing thumbnail set and a missing high size both fall back to the same fixed
            // image.
            if (thumbnails != null) {
                if (thumbnails.getHigh() != null) {
                    dataItem.thumbnailUrl = thumbnails.getHigh().getUrl();
                } else {
                    dataItem.thumbnailUrl = "https://s.ytimg.com/yts/img/meh_mini-vfl0Ugnu3.png";
                }
            } else {
                dataItem.thumbnailUrl = "https://s.ytimg.com/yts/img/meh_mini-vfl0Ugnu3.png";
            }
            items.add(dataItem);
        }
        return items;
    }

    public ArrayList<CategoryDataItem> convert(SearchValueObject result) {
        ArrayList<CategoryDataItem> items = new ArrayList<>();

        for (com.evlalio.your_voice.youtube.search.value_object.Item item : result.getItems()) {
            CategoryDataItem dataItem = new CategoryDataItem();

            if (item.getSnippet().getThumbnails() != null) {
                if (item.getSnippet().getThumbnails().getHigh() != null) {
                    dataItem.thumbnailUrl = item.getSnippet().getThumbnails().getHigh().getUrl();
                } else {
                    dataItem.thumbnailUrl = "https://s.ytimg.com/yts/img/meh_mini-vfl0Ugnu3.png";
                }

            } else {
                dataItem.thumbnailUrl = "https://s.ytimg.com/yts/img/meh_mini-vfl0Ugnu3.png";
            }
            dataItem.title = item.getSnippet().getTitle();
            // Search results carry the video id in a separate id object.
            dataItem.videoId = item.getId().getVideoId();
            String da = item.getSnippet().getPublishedAt();
            // Without a published time, date stays 0.
            if (da != null) {
                dataItem.date = parseTime(da, "\\.");
            }
            items.add(dataItem);
        }
        return items;
    }

    public ArrayList<CategoryDataItem> convert(VideoListValueObject result) {
        ArrayList<CategoryDataItem> items = new ArrayList<>();
        for (com.evlalio.your_voice.youtube.video.data.Item item : result.getItems()) {
            CategoryDataItem dataItem = new CategoryDataItem();
            if (item.getSnippet().getThumbnails() != null) {
                if (item.getSnippet().getThumbnails().getHigh() != null) {
                    dataItem.thumbnailUrl = item.getSnippet().getThumbnails().getHigh().getUrl();
                } else {
                    dataItem.thumbnailUrl = "https://s.ytimg.com/yts/img/meh_mini-vfl0Ugnu3.png";
                }
            } else {
                dataItem.thumbnailUrl = "https://s.ytimg.com/yts/img/meh_mini-vfl0Ugnu3.png";
            }

            dataItem.title = item.getSnippet().getTitle();
            // Video list items use the item id itself as the video id.
            dataItem.videoId = item.getId();
            String da = item.getSnippet().getPublishedAt();
            if (da != null) {
                dataItem.date = parseTime(da, "\\.");
            }
            items.add(dataItem);
        }
        return items;
    }

    /**
     * Splits on the regex and keeps the first piece, so callers pass an escaped dot to cut off
     * fractional seconds, and a string with no dot is kept whole. Parsing with a ParsePosition
     * returns null instead of throwing when the text does not fit the pattern, so the input must
     * begin with a date and time in this shape. Any text after the seconds, such as a trailing
     * zone letter, is ignored.
     */
    private long parseTime(String s, String regex) {
        // For example, "2016-08-26T10:15:30.000Z" is cut to "2016-08-26T10:15:30", then made
        // "2016-08-26 10:15:30" and parsed as UTC time with Locale.US.
        String date = s.split(regex)[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Without UTC, the device's own time zone would shift the epoch value by its offset.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        date = date.replace("T", " ");
        Date d = sdf.parse(date, new ParsePosition(0));
        return d.getTime();
    }
}
