/*
 * Robolectric tests of the login screen. Each test starts a fresh process, counts
 * LoginFlowCompleteSignal dispatches and sets up MainActivity. It then waits until the city is
 * saved in prefs and GoogleService has reached ERROR. The tests tap views, feed back the activity
 * results that Google's or Facebook's activities would return, and check prefs, module state, the
 * screen model and what the stub backend received. After each test, settle and then reset clear
 * the process state so nothing reaches the next one.
 */
package com.ye.scoregame.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.volley.RequestQueue;
import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.activity.MainActivity;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.googlewrapper.service.GoogleService;
import com.ye.parser.model.ParserModel;
import com.ye.scoregame.R;
import com.ye.scoregame.activity.ScoreActivity;
import com.ye.scoregame.login.module.LoginModule;
import com.ye.scoregame.login.view.signals.LoginFlowCompleteSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Map;

import stubs.server.StubServers;

/** The login screen: Google sign-in, Facebook cancelled, Graph profile, skip and privacy. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * JUnit builds a new instance for each test, so every test starts its own servers;
     * backend.users() is read later to see the posted users.
     */
    private final StubServers servers = StubServers.start();
    private ScoreActivity activity;
    private ActivityController<MainActivity> controller;
    private SharedPreferences prefs;
    /**
     * Incremented by the listener registered in openLoginScreen, once per LoginFlowCompleteSignal
     * in this test.
     */
    private int flowsComplete;

    /** The main activity of a user not logged in: the login screen opens, and the place is looked up. */
    @Before
    public void openLoginScreen() throws Exception {
        // Must come before the listener and the activity, so both attach to the new process's
        // signals and singletons rather than the last test's.
        Launch.newProcess();
        new SignalsHelper().addListener(LoginFlowCompleteSignal.class, () -> flowsComplete++);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        prefs = activity.getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);
        // Waits for both startup jobs, the place lookup that stores "City" and GoogleService
        // settling in ERROR, so that neither finishes in the middle of a test.
        TestProcess.runUntil(() -> prefs.contains("City") && Factory.inject(GoogleService.class).getState() == GoogleService.State.ERROR);
        assertEquals("login", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    @After
    public void exit() throws Exception {
        // settle comes before reset so that results of tasks still running reach this test rather
        // than arriving after reset has dropped what was queued.
        TestProcess.settle();
        TestProcess.reset();
    }

    /**
     * The click is performed on the parent of the view with that id.
     */
    private void click(int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
    }

    private boolean loginScreenClosed() {
        // Runs posted work first, so a screen change posted by the last action is seen.
        shadowOf(Looper.getMainLooper()).idle();
        return !"login".equals(Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    /** Taps the Google button and picks an account in Google's sign-in activity. */
    private void signInWithGoogle() {
        click(R.id.googleSignIn);
        // Keeps the intent the tap started, so the result can be delivered against it.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // What Google's sign-in activity does for a user who picks an account: keeps it (play-services-auth
        // 20.7.0's obfuscated account store) and answers with it.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", null, "ana@example.com", "Ana Lima", "Ana",
                "Lima", null, 0L, "g-42", new HashSet<>());
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // The account and a success status go under the extras keys that Google's sign-in result
        // carries.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /** A Google sign-in the user backs out of (the app stopped while it showed) ends in ERROR, without the spinner. */
    @Test
    public void aCancelledGoogleSignInEndsTheSpinner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        click(R.id.googleSignIn);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity is paused, stopped and restarted while sign-in shows, so the cancel arrives
        // before it resumes, as when the user leaves and comes back.
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        controller.resume();
        // Runs the work posted by the result and by onResume before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleService.State.ERROR, Factory.inject(GoogleService.class).getState());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void googleSignInSavesTheLoginPostsTheUserAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        signInWithGoogle();

        // Waits both for the backend to record a user and for the screen to leave "login";
        // loginScreenClosed idles the looper on every poll.
        TestProcess.runUntil(() -> !servers.backend.users().isEmpty() && loginScreenClosed());
        Map<String, String> user = servers.backend.users().get(0);
        // The fields are joined with "/" to check them all at once. Provider, id, names and email
        // come from the account built in signInWithGoogle.
        assertEquals("google/g-42/Ana/Lima/ana@example.com/Mumbai/India",
                String.join("/", user.get("provider"), user.get("user_identifier"), user.get("first_name"),
                        user.get("last_name"), user.get("email"), user.get("city"), user.get("country")));
        assertTrue(Factory.inject(LoginModule.class).isGoogleLoggedIn());
        assertEquals("Ana", prefs.getString("USERNAME", null));
        // One sign-in fires the completion signal exactly once.
        assertEquals(1, flowsComplete);
    }

    /** A user who backs out of Google's sign-in and then signs in is posted once, and the flow completes once. */
    @Test
    public void googleSignInAfterACancelledOnePostsTheUserOnce() throws Exception {
        // posts[0] counts queued user-details requests and posts[1] finished ones. The listener is
        // added before any tap, so no request is missed.
        int[] posts = {0, 0}; // sent, answered
        Factory.inject(ParserModel.class).getRequestQueue().addRequestEventListener((request, event) -> {
            // Only user-details posts count, because other requests share this queue.
            if (!request.getUrl().endsWith("/v36_user-details")) return;
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) posts[0]++;
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) posts[1]++;
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        click(R.id.googleSignIn);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        // The cancel must leave the screen open before the second attempt.
        assertFalse(loginScreenClosed());
        signInWithGoogle();

        // Waits until every queued post has finished, so posts[0] isn't read while a request is
        // still in flight.
        TestProcess.runUntil(() -> posts[1] > 0 && posts[1] == posts[0] && loginScreenClosed());
        assertEquals(1, posts[0]);
        assertEquals(1, flowsComplete);
    }

    /** No Facebook app answers here; a user who backs out of its login stays on the screen. */
    @Test
    public void facebookLoginCancelledKeepsTheScreen() {
        click(R.id.facebookLogin);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // The cancel carries no data, as when the user backs out.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        // Shows the toast, leaves the screen open and leaves the login module incomplete.
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(loginScreenClosed());
        assertFalse(Factory.inject(LoginModule.class).isComplete());
    }

    /** The Graph profile that a Facebook login fetches (no Graph API here) is kept as the user. */
    @Test
    public void graphProfileIsKeptAsTheUser() {
        // Reads the active screen's private mediator by reflection to call showJSON directly, in
        // place of a Graph request.
        GoogleFacebookLoginMediator login = ReflectionHelpers.getField(
                Factory.inject(ScreensModel.class).getActiveScreen(), "googleFacebookLoginMediator");
        login.showJSON("{\"id\":\"10\",\"name\":\"Ana Lima\",\"first_name\":\"Ana\",\"gender\":\"female\"}");
        // Checks name, id, the picture URL built from id "10", and the isFacebook flag in one
        // joined string.
        assertEquals("Ana Lima/10/https://graph.facebook.com/v2.8/10/picture?type=large/true", String.join("/",
                prefs.getString("USERNAME", null), prefs.getString("userid", null), prefs.getString("IMAGEURL", null),
                String.valueOf(prefs.getBoolean("isFacebook", false))));
        // The JSON has no last_name, so lastname is empty rather than null: with null, join would
        // give "Ana/null/female".
        assertEquals("Ana//female", String.join("/", login.firstname, login.lastname, login.facebookgender));
    }

    @Test
    public void skipEndsTheFlowWithoutALogin() {
        // next is the skip button.
        click(R.id.next);
        assertTrue(loginScreenClosed());
        assertTrue(prefs.getBoolean("isSkip", false));
        assertFalse(Factory.inject(LoginModule.class).isComplete());
        // Skipping still fires the flow-complete signal once, though no login completes.
        assertEquals(1, flowsComplete);
    }

    @Test
    public void privacyOpensThePolicyPage() {
        click(R.id.privacy);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // A plain startActivity rather than one for a result; action and data are joined into a
        // single string to compare.
        assertEquals(Intent.ACTION_VIEW + " http://privacy.example/Legal/PrivacyPolicy.html", page.getAction() + " " + page.getData());
    }
}
