/*
 * Decides when to grant and show the daily bonus. queryBonus stamps the current time and asks
 * DailyBonusModel for the wait until the next bonus. showBonusNow then either credits the bonus
 * through CoinsModel and saves the model, or reports the remaining wait. Automatic display needs
 * both a finished query (eventTime above zero) and a load or login signal (loadingComplete), and
 * happens at most once per signal. A request through onDailyRequest runs a query under a progress
 * dialog and shows the result even when the bonus is not yet due.
 */
package com.evlalio.your_voice.daily_bonus.controler;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.evlalio.your_voice.daily_bonus.model.DailyBonusModel;
import com.evlalio.your_voice.utils.HtmlBuilder;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.signals.RestoreSignal;
import com.ye.scoregame.activity.signals.ApplicationLoadedSignal;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyBonusController implements ApplicationLoadedSignal, LoginFlowCompleteSignal, SingleTon, RestoreSignal, ShowDailySignal {
    /**
     * One hour in milliseconds. showBonusNow divides the remaining wait by it, then by MINUTE, to
     * word the wait.
     */
    public static final int HOUR = 3600000;
    private static final long MINUTE = 60 * 1000;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);
    private DailyBonusModel dailyBonusModel = Factory.inject(DailyBonusModel.class);
    private CoinsModel coinsModel = Factory.inject(CoinsModel.class);
    private LoginModule loginModule = Factory.inject(LoginModule.class);
    /**
     * Set by the load and login handlers and cleared inside the runnable posted by showBonus, so
     * each such signal gives at most one automatic display.
     */
    private boolean loadingComplete;
    /**
     * Zero until a query has stamped the time, and showBonus skips display while it is zero. The
     * stamp becomes lastBonus when the bonus is claimed.
     */
    private long eventTime;
    /**
     * Milliseconds until the next bonus, as returned by DailyBonusModel; zero means the bonus is
     * due now.
     */
    private long nextBonusTime;
    private ProgressDialog progressDialog;
    /**
     * True while a query is pending, so onDailyRequest ignores repeat requests; completeQuery
     * clears it.
     */
    private boolean queryRequested;

    /**
     * Stamps the current time, rounded down to whole seconds, as the event time and computes the
     * wait until the next bonus; when show is set, the result is shown at once.
     */
    private void queryBonus(boolean show) {
        // Cleared first so that if parsing fails, eventTime stays zero and showBonus will not
        // display.
        eventTime = 0;
        queryRequested = true;
        completeQuery();
        String s = getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = df.parse(s);
            // nextBonusTime is set before eventTime, so eventTime becomes positive only after the
            // wait is known.
            nextBonusTime = dailyBonusModel.getNextBonusTime(date.getTime());
            eventTime = date.getTime();
            if (show) showBonusNow(true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats with Locale.US, as the parse that reads it back, and the default time zone.
     */
    public static String getDate(long milliSeconds, String dateFormart) {

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormart, Locale.US);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    private void completeQuery() {
        queryRequested = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    private void showBonus() {
        // The flag check and the display run inside the runnable posted to G.main, not at call
        // time.
        G.main.post(new Runnable() {
            @Override
            public void run() {
                if (loadingComplete) {
                    loadingComplete = false;
                    if (eventTime > 0) {
                        showBonusNow(false);
                    }
                }
            }
        });
    }

    private void showError() {
        new AlertDialog.Builder(activityContext.getContext())
                .setTitle("Error")
                .setMessage("Error loading daily bonus, check your connection and try again")
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * When nextBonusTime is 0 the bonus is due: it is added to the coins and shown; otherwise the
     * remaining time is reported, but only when showDialog is set.
     */
    private void showBonusNow(boolean showDialog) {
        // Amount and day are read before getBonusAndSave advances the day, so the dialog names the
        // bonus being claimed. For example, stored day 6 gives 400 coins and the title day 7.
        String bonus = NumberFormat.getNumberInstance().format(dailyBonusModel.getNextBonus());
        int day = dailyBonusModel.getDay();

        // Zero means due, because getNextBonusTime clamps elapsed waits to zero; a fresh BonusData
        // with lastBonus 0 is due at once.
        if (nextBonusTime == 0) {
            String bonus2 = NumberFormat.getNumberInstance().format(dailyBonusModel.getAfterTheNextBonus());
            // On the last day of the cycle the come-back line is left out.
            String extra = dailyBonusModel.isLastDay() ? "" :
                    "<br><br>Come back tomorrow and get " + bonus2 + " more";
            CharSequence text = new HtmlBuilder()
                    .open(HtmlBuilder.Type.BOLD)
                    .append("Congratulations you got ")
                    .openColor("cc8200")
                    .append(bonus)
                    .close(HtmlBuilder.Type.COLOR)
                    .append(" Music Coins")
                    .close(HtmlBuilder.Type.BOLD)

                    .open(HtmlBuilder.Type.ITALIC)
                    .open(HtmlBuilder.Type.SMALL)
                    .append(extra)
                    .close(HtmlBuilder.Type.SMALL)
                    .close(HtmlBuilder.Type.ITALIC)
                    .build();
            // Credits the amount, stores eventTime as lastBonus and advances the day before
            // saving.
            coinsModel.gain(dailyBonusModel.getBonusAndSave(eventTime));
            // With lastBonus now equal to eventTime, this yields 86,400,000, a full 24 hours.
            nextBonusTime = dailyBonusModel.getNextBonusTime(eventTime);
            new AlertDialog.Builder(activityContext.getContext())
                    .setIcon(R.mipmap.coin)
                    .setTitle("Daily Bonus day " + day)
                    .setMessage(text)
                    .setPositiveButton("OK", null)
                    .setCancelable(false)
                    .show();
        } else {
            if (showDialog) {
                // Example: 5,430,000 ms gives hours 1 and the text "1 hour and ", then 1,830,000
                // ms remain, giving 30 minutes.
                long hours = nextBonusTime / HOUR;
                String timeS = "";
                if (hours > 0) {
                    if (hours > 1) {
                        timeS = hours + " hours and ";
                    } else {
                        timeS = hours + " hour and ";
                    }

                    // Leaves only the part under an hour in nextBonusTime for the minute count
                    // below.
                    nextBonusTime -= hours * HOUR;
                }
                // Waits under one minute are rounded up to "1 minute", so the message never shows
                // zero.
                long minutes = (long) Math.max(nextBonusTime / MINUTE, 1);

                if (minutes > 1) {
                    timeS += minutes + " minutes";
                } else {
                    timeS += minutes + " minute";
                }
                new AlertDialog.Builder(activityContext.getContext())
                        .setIcon(R.mipmap.coin)
                        .setTitle("Daily Bonus day " + day)
                        .setMessage("Next daily bonus in " + timeS)
                        .setPositiveButton("OK", null)
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    public void onRestore(Scheduler scheduler) {
        // Runs the query without a dialog after 100 ms on G.IO. queryBonus needs bonusData, which
        // DailyBonusModel sets in its own onRestore for the same signal.
        G.IO.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryBonus(false);
            }
        }, 100);

    }

    @Override
    public void applicationLoadedHandler() {
        // Before login completes nothing is shown here; onLoginFlowComplete triggers the display
        // later.
        if (loginModule.isComplete()) {
            loadingComplete = true;
            showBonus();
        }
    }

    @Override
    public void onLoginFlowComplete() {
        loadingComplete = true;
        showBonus();
    }

    @Override
    public void onDailyRequest() {
        // Ignores requests while a query is pending.
        if (queryRequested) return;

            // completeQuery dismisses this dialog, and queryBonus calls it before reading the
            // time.
            progressDialog = ProgressDialog.show(activityContext.getContext(), "Loading", "Loading daily bonus");
        eventTime = 0;
        queryBonus(true);
    }
}
