/*
 * Runs a YouTube search for the user's query with a category word appended: the lyrics word for
 * the Lyrics type and the karaoke word otherwise, read in a chosen locale. Before searching, it
 * writes the query into the shared VideoModel. On success it sends an analytics event with the
 * result count and then updates the LobbyModel. On error it clears the lobby with an empty result
 * and shows LobbyErrorCommand. Callers set the query and optionally the locale, then call execute.
 */
package com.evlalio.your_voice.category.model.commands;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.android.volley.VolleyError;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.category.model.CategoriesModel;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.evlalio.your_voice.video.model.VideoModel;
import com.evlalio.your_voice.youtube.search.YouTubeSearchCommand;
import com.evlalio.your_voice.youtube.search.YoutubeSearchCallback;
import com.evlalio.your_voice.youtube.search.value_object.SearchValueObject;
import com.ye.analytics.commands.AnalyticsEventBuilder;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.utils.Command;

import java.util.Locale;

public class QuerySearchCommand implements Command {

    private LobbyModel lobbyModel = Factory.inject(LobbyModel.class);
    private CategoriesModel categoriesModel = Factory.inject(CategoriesModel.class);
    private VideoModel videoModel = Factory.inject(VideoModel.class);


    /**
     * A static flag shared by every instance. While it is true, completed searches are logged and
     * their results are dropped instead of reaching the lobby.
     */
    public static boolean isRunning = false;

    private String query;
    YouTubeSearchCommand searchCommand;
    /**
     * Defaults to US English, which decides which translation of the lyrics or karaoke word is
     * added to the query.
     */
    private Locale local = Locale.US;

    public QuerySearchCommand setLocal(Locale local) {
        this.local = local;
        return this;
    }

    public QuerySearchCommand setQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    public void execute() {
        // The raw query, without the appended word, is stored before the request is sent.
        videoModel.query = query;
        searchCommand = new YouTubeSearchCommand()
                .setCallback(new YoutubeSearchCallback<SearchValueObject>() {
                    @Override
                    public void onComplete(SearchValueObject searchValueObject) {
                        // The event value is the number of returned items, and its action is the
                        // current category type.
                        new AnalyticsEventBuilder()
                                .setCategory("search_call")
                                .setAction(categoriesModel.getType().toString())
                                .addValue("query", query)
                                .setValue(searchValueObject.getItems().size())
                                .execute();

                        if (isRunning) {
                            Log.e("isRunning", "isRunning");
                        } else lobbyModel.update(searchValueObject);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // An empty value object is pushed first so the lobby shows no stale
                        // results behind the error dialog.
                        lobbyModel.update(new SearchValueObject());
                        new LobbyErrorCommand()
                                .setError(error)
                                .execute();
                    }
                }).setQuery(query + " " + getLyricsOrKaraokeKey());
        // For example, the query "hello" with the Lyrics type and a US locale searches for "hello"
        // followed by a space and the US lyrics string.
        searchCommand.execute();
    }

    /**
     * Reads the lyrics/karaoke search word in the configured locale,
     * temporarily switching the app resources' locale.
     */
    private String getLyricsOrKaraokeKey() {
        int id;
        // Any type other than Lyrics, including future ones, falls through to the karaoke word.
        switch (categoriesModel.getType()) {
            case Lyrics:
                id = R.string.lyrics;
                break;
            default: id = R.string.karaoke;
        }
        final Resources resources = G.app.getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration belongs to the app-wide resources, so the original locale is saved in
        // order to put it back afterwards.
        Locale originalLocale = configuration.locale;
        configuration.locale = local;
        resources.updateConfiguration(configuration, null);
        String karaoke = resources.getString(id);
        // Restoring the locale right after the lookup keeps the rest of the app in its own
        // language. Any other code reading resources between the two updates would see the
        // temporary locale.
        configuration.locale = originalLocale;
        resources.updateConfiguration(configuration, null);
        return karaoke;
    }
}
