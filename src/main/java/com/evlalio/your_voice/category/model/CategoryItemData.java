/*
 * One lobby category whose key names a YouTube playlist. invokeCommand puts LobbyModel into the
 * loading state, runs YouTubePlayListCommand for that playlist and passes the result back to
 * LobbyModel, which rebuilds its items and sets the idle state.
 */
package com.evlalio.your_voice.category.model;

import com.android.volley.VolleyError;
import com.evlalio.your_voice.category.model.commands.LobbyErrorCommand;
import com.evlalio.your_voice.youtube.play_list.YouTubePlayListCommand;
import com.evlalio.your_voice.youtube.play_list.YoutubePlayListCallback;
import com.evlalio.your_voice.youtube.play_list.value_object.PlayListValueObject;
import com.ye.androidlifecycle.Factory;

import java.io.Serializable;

public class CategoryItemData implements Serializable {
    public String title;
    public String key;
    public boolean vip = false;

    public void invokeCommand() {
        // With no key nothing starts, so the lobby is not put into the loading state.
        if (key == null) {
            return;
        }
        final LobbyModel lobbyModel = Factory.inject(LobbyModel.class);
        lobbyModel.startLoading();
        Factory.inject(YouTubePlayListCommand.class).setPlaylistId(key).setCallback(new YoutubePlayListCallback() {
            @Override
            public void onComplete(PlayListValueObject playListValueObject) {
                lobbyModel.update(playListValueObject);
            }

            @Override
            public void onError(VolleyError message) {
                // An empty value object is still passed, so LobbyModel's update runs and sets the
                // idle state before the error is reported.
                lobbyModel.update(new PlayListValueObject());
                new LobbyErrorCommand().setError(message).execute();

            }
        }).execute();
    }
}
