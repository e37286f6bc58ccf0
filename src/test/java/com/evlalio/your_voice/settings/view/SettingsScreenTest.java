/*
 * Opens the settings screen over MainActivity once GoogleService reaches ERROR, then checks each
 * link by clicking its row and reading the next started activity's Intent. click() performs the
 * click, idles the main looper and returns that Intent. The sign-in test plays the permission
 * grant and the sign-in result by hand. It then follows the user to the stub backend's users and
 * the GFlOGIN preferences, and signs out again.
 */
package com.evlalio.your_voice.settings.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.evlalio.your_voice.Launch;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.activity.MainActivityTest;
import com.evlalio.your_voice.settings.view.signals.ShowSettingSignal;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;
import com.ye.activity.mediator.screens.ScreensModel;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.googlewrapper.service.GoogleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Map;

import stubs.server.StubServers;

/** The settings screen: its links and version, Google sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final StubServers servers = StubServers.start();
    private MainActivity activity;

    /** The settings screen over the main activity, once Google has answered (ERROR here). */
    @Before
    public void openSettings() throws Exception {
        Launch.newProcess();
        activity = MainActivityTest.open(new Intent());
        // Settings is shown only after GoogleService has settled, so the button text read by the
        // tests reflects that state.
        TestProcess.runUntil(() -> Factory.inject(GoogleService.class).getState() == GoogleService.State.ERROR);
        SignalsBag.inject(ShowSettingSignal.class).dispatcher.onShow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", Factory.inject(ScreensModel.class).getCurrentScreenName());
    }

    @After
    public void exit() throws Exception {
        TestProcess.reset();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each click reads only the
        // activity it started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String googleButton() {
        return ((TextView) activity.findViewById(R.id.googleSignIn)).getText().toString();
    }

    @Test
    public void linksVersionAndGoogleSignInRequest() {
        assertEquals("Version: 4.00.895", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.evlalio.your_voice", click(R.id.version).getDataString());
        Intent mail = click(R.id.rl_developers);
        // Data and subject are joined with a space so a single assert checks both.
        assertEquals("mailto:support@mail.example User from Your Voice app", mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://privacy.example/Legal/PrivacyPolicy.html", click(R.id.privacy_setting).getDataString());
        Intent youtube = click(R.id.manageYoutubeVideos);
        // Action, data and package are joined so a single assert also checks that the link opens
        // in the named browser package.
        assertEquals(Intent.ACTION_VIEW + " https://www.youtube.com/my_videos com.android.chrome",
                youtube.getAction() + " " + youtube.getDataString() + " " + youtube.getPackage());

        assertEquals("Sign in to Google", googleButton());
        click(R.id.googleSignIn);
        // Without the accounts permission, the click asks for it with request code 8 instead of
        // starting sign-in.
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /** Granted accounts: Google's sign-in; a user who picks an account is saved and posted; sign-out resets the profile. */
    @Test
    public void signInIsSavedAndPostedThenSignOutResetsTheProfile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The grant comes back with the same code 8, and that is what starts the sign-in activity
        // for a result.
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // What Google's sign-in activity does for a user who picks an account (see LoginScreenTest).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", null, "bo@example.com", "Bo Silva", "Bo",
                "Silva", null, 0L, "g-7", new HashSet<>());
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // The result carries the account and a success status under the extras keys the sign-in
        // library reads.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // The user is posted to the backend asynchronously, hence the polling.
        TestProcess.runUntil(() -> !servers.backend.users().isEmpty());
        Map<String, String> user = servers.backend.users().get(0);
        assertEquals("google/g-7/bo@example.com", user.get("provider") + "/" + user.get("user_identifier") + "/" + user.get("email"));
        SharedPreferences prefs = activity.getSharedPreferences("GFlOGIN", Context.MODE_PRIVATE);
        // USERNAME is the given name, userid the account id, and isSkip false. The getBoolean
        // default of true means a missing key fails.
        assertEquals("Bo/g-7/false", prefs.getString("USERNAME", null) + "/" + prefs.getString("userid", null) + "/" + prefs.getBoolean("isSkip", true));
        assertEquals("Sign out from Google", googleButton());

        // The same button now signs out.
        click(R.id.googleSignIn);
        TestProcess.runUntil(() -> Factory.inject(GoogleService.class).getState() == GoogleService.State.NONE);
        // USERNAME goes back to the app's name and isSkip becomes true. Its default of false here
        // means the key must have been written.
        assertEquals("Your Voice//true", prefs.getString("USERNAME", null) + "/" + prefs.getString("userid", null) + "/" + prefs.getBoolean("isSkip", false));
        assertEquals("Sign in to Google", googleButton());
    }
}
