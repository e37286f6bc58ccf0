/*
 * Exercises GoogleService in Robolectric after a full AppBootstrap start. One test records the
 * state at each GoogleStateChangedSignal while a BaseActivity starts. Another stores a signed-in
 * account before the activity starts and follows it through pause, stop, restart and resume. A
 * third checks that Bootstrap.exit cancels a result registered with GoogleExitController. boot
 * resets the process before bootstrapping and takes the service from Factory, so the tests observe
 * the instance the activity lifecycle drives.
 */
package com.ye.googlewrapper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evlalio.your_voice.AppBootstrap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;
import com.ye.activity.BaseActivity;
import com.ye.androidlifecycle.Bootstrap;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.service.GoogleService.State;
import com.ye.googlewrapper.signals.GoogleStateChangedSignal;
import com.ye.googlewrapper.utils.GoogleExitController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** GoogleService: its states on the activity lifecycle, and exit cancelling pending requests. */
@RunWith(RobolectricTestRunner.class)
public class GoogleServiceTest {
    private GoogleService googleService;
    /**
     * Filled by the signal listener in arrival order, so the test can compare the exact sequence.
     */
    private final List<State> states = new ArrayList<>();

    @Before
    public void boot() throws Exception {
        // The reset comes before the bootstrap, so each test starts from a fresh process.
        TestProcess.reset();
        new AppBootstrap(RuntimeEnvironment.getApplication()).start();
        googleService = Factory.inject(GoogleService.class);
    }

    @After
    public void exit() throws Exception {
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
        TestProcess.reset();
    }

    /**
     * The first activity starts the service: LOADING, then ERROR once Play services (absent here)
     * fail the silent sign-in.
     */
    @Test
    public void publishesItsStateOnTheActivityLifecycle() throws Exception {
        new SignalsHelper().addListener(GoogleStateChangedSignal.class, new GoogleStateChangedSignal() {
            public void handleGoogleStateChanged() {
                // Reads the state at each signal, and the list must end up as exactly LOADING then
                // ERROR, with nothing repeated or in between.
                states.add(googleService.getState());
            }
        });
        Robolectric.buildActivity(BaseActivity.class).setup();
        TestProcess.runUntil(() -> googleService.getState() == State.ERROR);
        assertEquals(Arrays.asList(State.LOADING, State.ERROR), states);
    }

    /**
     * A user signed in with Google before: the start restores the account with its email, it stays
     * signed in when the app goes to the background, and coming back ends the loading again.
     */
    @Test
    public void goingToTheBackgroundAndBackKeepsTheUserSignedIn() throws Exception {
        // The account below is given exactly these options' scopes.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Plus.SCOPE_PLUS_LOGIN, Drive.SCOPE_APPFOLDER, Drive.SCOPE_FILE).build();
        // The value System.currentTimeMillis() / 1000 + 3600 is one hour past now, in seconds.
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(options, GoogleSignInAccount.zaa("g-42", null, "ana@example.com",
                "Ana Lima", "Ana", "Lima", null, System.currentTimeMillis() / 1000 + 3600, "g-42", new HashSet<>(options.getScopes())));
        ActivityController<BaseActivity> activity = Robolectric.buildActivity(BaseActivity.class).setup();
        // Reaching COMPLETE with the stored email shows the account was picked up without an
        // interactive sign-in.
        TestProcess.runUntil(() -> googleService.getState() == State.COMPLETE);
        assertEquals("ana@example.com", googleService.getEmail());
        activity.pause().stop();
        // After pause and stop, GoogleSignIn must still return a last signed-in account.
        assertNotNull(GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication()));
        activity.restart().resume();
        // Restart and resume run the loading again, and it must reach COMPLETE once more.
        TestProcess.runUntil(() -> googleService.getState() == State.COMPLETE);
    }

    @Test
    public void exitCancelsTheGoogleRequestsStillPending() {
        // Nothing in the test delivers a result to this before exit; createFailedResult just hands
        // back the status it is given.
        BasePendingResult<Status> pending = new BasePendingResult<Status>(RuntimeEnvironment.getApplication().getMainLooper()) {
            protected Status createFailedResult(Status status) {
                return status;
            }
        };
        List<Status> results = new ArrayList<>();
        // The callback appends any result it receives to results.
        Factory.inject(GoogleExitController.class).addResult(pending, (ResultCallback<Status>) results::add);

        Bootstrap.exit();
        assertTrue(pending.isCanceled());
        // Setting a result after the cancel must reach no callback, and registration must then be
        // reported as incomplete.
        pending.setResult(Status.RESULT_SUCCESS);
        assertTrue(results.isEmpty());
        assertFalse(Bootstrap.isRegistrationComplete());
    }
}
