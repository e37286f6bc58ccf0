package com.evlalio.your_voice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The phone launcher, and where the song links the app indexes open it
 * (".../notes/&lt;query&gt; karaoke", ".../songs/&lt;query&gt; cover"): a link raises
 * isFromGoogleAPPKaraoke or isFromGoogleAPPCover, lowers the other, and keeps its query as
 * "searchstr" in the default preferences, for LobbyScreen and SearchScreen. The rest is
 * TvInitialActivity's: it asks for READ_PHONE_STATE and opens the splash screen once that
 * permission is granted.
 */
public class InitialActivity extends TvInitialActivity {

    private static final String KARAOKE = " karaoke";
    private static final String COVER = " cover";

    /**
     * Static, so the flags last only as long as the process.
     */
    public static boolean isFromGoogleAPPKaraoke;
    public static boolean isFromGoogleAPPCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super, which may open the splash screen straight away when the permission is
        // already held. The flags and query must be set before any later screen reads them.
        readSongLink(getIntent());
        super.onCreate(savedInstanceState);
    }

    /**
     * A VIEW link's path after its first segment ("/notes/" or "/songs/") is the query and its
     * suffix; anything else leaves the flags as they are.
     */
    private void readSongLink(Intent intent) {
        Uri data = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || data == null || data.getPath() == null) {
            return;
        }
        String path = data.getPath();
        // Skips the first segment, so "/notes/abba karaoke" gives "abba karaoke". A one-segment
        // path has no second '/': indexOf returns -1 and the whole path is kept.
        String query = path.substring(path.indexOf('/', 1) + 1);
        if (query.endsWith(KARAOKE)) {
            isFromGoogleAPPKaraoke = true;
            isFromGoogleAPPCover = false;
            query = query.substring(0, query.length() - KARAOKE.length());
        } else if (query.endsWith(COVER)) {
            isFromGoogleAPPCover = true;
            isFromGoogleAPPKaraoke = false;
            query = query.substring(0, query.length() - COVER.length());
        } else {
            return;
        }
        // Only reached on a matching suffix. commit writes before returning, so the next screen
        // reads the new query.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("searchstr", query);
        editor.commit();
    }
}
