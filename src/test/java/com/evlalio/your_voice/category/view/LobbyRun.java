package com.evlalio.your_voice.category.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.evlalio.your_voice.category.model.LobbyModel;
import com.evlalio.your_voice.category.view.signals.ShowLobbySignal;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.parser.model.ParserModel;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the program's boot and its main activity, with the app's Volley requests counted
 * so that a test can wait for all their answers; and the lobby's songs.
 */
public final class LobbyRun {
    public final MainActivity activity;
    /**
     * Requests queued and not yet finished.
     */
    private int requests;

    public LobbyRun() throws Exception {
        Launch.newProcess();
        // Listens before the activity is built, so its first requests are counted too.
        Factory.inject(ParserModel.class).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requests++;
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requests--;
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Boot must be complete before a test drives the lobby.
        TestProcess.runUntil(Bootstrap::isBootstrapComplete);
    }

    /** Shows the lobby as its signal does and waits for its first category. */
    public void showLobby() throws InterruptedException {
        SignalsBag.inject(ShowLobbySignal.class).dispatcher.onShow();
        waitForAnswers();
    }

    /**
     * Idles until every request the app has sent is answered and handled, and none follows within
     * 100 ms of the main looper's time (a layout, e.g. a spinner's selection, may send another).
     */
    public void waitForAnswers() throws InterruptedException {
        // Loops because handling an answer, or a layout after it, may send another request.
        do {
            TestProcess.runUntil(() -> requests == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (requests != 0);
    }

    /** The video ids of the lobby's rows. */
    public static String songs() {
        List<String> ids = new ArrayList<>();
        for (CategoryDataItem item : Factory.inject(LobbyModel.class).getItems()) ids.add(item.videoId);
        // Ids joined by spaces; empty when the lobby has no rows.
        return String.join(" ", ids);
    }
}
