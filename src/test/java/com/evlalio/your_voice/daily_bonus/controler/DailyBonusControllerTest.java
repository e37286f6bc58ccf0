package com.evlalio.your_voice.daily_bonus.controler;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.daily_bonus.model.BonusData;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.RestoreService;
import com.ye.scoregame.R;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The daily bonus: awarded and shown once a day, kept across processes, the time left on request. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusControllerTest {
    /**
     * The tail of a day's message; the last day of a week has none.
     */
    private static final String COME_BACK = "\n\nCome back tomorrow and get 200 more";
    private MainActivity activity;

    /** A new user's app: the login screen shows, and the bonus is looked up 100 ms after the restore. */
    @Before
    public void boot() throws Exception {
        activity = CoinsApp.boot();
        // Lets the bonus lookup, due 100 ms after the restore, run before a test starts.
        CoinsApp.idle(Duration.ofMillis(100));
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    /** Skip on the login screen ends the login flow. */
    private void skipLogin() {
        ((View) activity.findViewById(R.id.next).getParent()).performClick();
        // Runs what the end of the login flow set off, so the bonus dialog is shown before it is
        // read.
        CoinsApp.idle(Duration.ZERO);
    }

    private String balance() {
        return Factory.inject(CoinsModel.class).getStringBalance();
    }

    /**
     * The day's first login flow adds the bonus and shows it; another the same day shows nothing; the
     * time left shows only on a request (ShowDailySignal: nothing in the app sends it).
     */
    @Test
    public void firstLoginOfTheDayAddsTheBonusThenOnlyARequestShowsTheTimeLeft() throws Exception {
        skipLogin();
        assertEquals("Daily Bonus day 1: Congratulations you got 150 Music Coins" + COME_BACK, CoinsApp.bonusDialog());
        // 350 to start plus day 1's 150.
        assertEquals("500", balance());

        // A second login flow the same day: the claim is already made, so there is no dialog and
        // no coins.
        SignalsBag.inject(LoginFlowCompleteSignal.class).dispatcher.onLoginFlowComplete();
        CoinsApp.idle(Duration.ZERO);
        assertEquals("", CoinsApp.bonusDialog());
        assertEquals("500", balance());

        Thread.sleep(1000); // the times are kept in whole seconds (wall clock): one has passed
        SignalsBag.inject(ShowDailySignal.class).dispatcher.onDailyRequest();
        // One second after the claim, 23 h 59 min 59 s are left, and the minutes are cut, not
        // rounded, so it shows 23 hours and 59 minutes; day 2 is the one due next.
        assertEquals("Daily Bonus day 2: Next daily bonus in 23 hours and 59 minutes", CoinsApp.bonusDialog());
    }

    /** The day's claim is kept with the coins: a new process the same day gives nothing. */
    @Test
    public void aNewProcessTheSameDayGivesNothing() throws Exception {
        skipLogin();
        CoinsApp.bonusDialog();
        // Waits until the claimed day is on disk, so the new process restores it.
        activity = CoinsApp.reboot("\\\"day\\\":1");
        CoinsApp.idle(Duration.ofMillis(100));
        skipLogin();
        assertEquals("", CoinsApp.bonusDialog());
        // Still 500, as restored; a second claim would make 650.
        assertEquals("500", balance());
    }

    /** A logged-in user's start, from the launcher: the bonus comes as the main activity loads. */
    @Test
    public void aLoggedInUsersStartGivesTheBonusAsTheAppLoads() throws Exception {
        // Set before the launch, so the splash takes the logged-in path.
        Factory.inject(LoginModule.class).setGoogleLogin(true);
        CoinsApp.launch();
        assertEquals("Daily Bonus day 1: Congratulations you got 150 Music Coins" + COME_BACK, CoinsApp.bonusDialog());
    }

    /** The seventh day of any week, here the second, is the last: no "come back" line. */
    @Test
    public void theLastDayOfTheWeekTellsNoNextBonus() {
        BonusData week2Day7 = new BonusData();
        // Thirteen days claimed makes this the 14th: 14 = 2 × 7, the second week's day 7.
        week2Day7.day = 13;
        RestoreService restoreService = Factory.inject(RestoreService.class);
        restoreService.put("local time", week2Day7);
        // A restore runs the bonus lookup again 100 ms later, now with day 13.
        restoreService.restore(new Scheduler());
        CoinsApp.idle(Duration.ofMillis(100));
        skipLogin();
        assertEquals("Daily Bonus day 7: Congratulations you got 400 Music Coins", CoinsApp.bonusDialog());
    }
}
