package com.ye.drive.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evlalio.your_voice.activity.MainActivity;
import com.evlalio.your_voice.coins.CoinsApp;
import com.evlalio.your_voice.coins.model.CoinsModel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.TestProcess;
import com.ye.restore.RestoreVersion;
import com.ye.scoregame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;

/** The models' Drive backup: a Google sign-in backs them up, and a new device restores them from it. */
@RunWith(RobolectricTestRunner.class)
public class DriveAppServiceTest {

    /** Play services' account store is static: the account goes, or the next tests would start signed in. */
    @After
    public void exit() throws Exception {
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
        TestProcess.reset();
    }

    /**
     * Keeps LoginScreenTest's Google account as signed in (play-services-auth's account store), not
     * expired and with the scopes of the app's silent sign-in.
     */
    private static GoogleSignInAccount signIn(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Plus.SCOPE_PLUS_LOGIN, Drive.SCOPE_APPFOLDER, Drive.SCOPE_FILE).build();
        // Expiry is in seconds: for example 1700000000000 ms / 1000 + 3600 = 1700003600, one hour
        // ahead. The scopes are copied from options, so the account holds every scope the app asks
        // for.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", null, "ana@example.com", "Ana Lima", "Ana",
                "Lima", null, System.currentTimeMillis() / 1000 + 3600, "g-42", new HashSet<>(options.getScopes()));
        zbn.zbc(context).zbe(options, account);
        return account;
    }

    /** The contents of the files the Drive stand-in keeps. */
    private static String drive(Context context) {
        StringBuilder all = new StringBuilder();
        // listFiles gives null when the folder does not exist yet. The null check below treats
        // that as no backup and gives "".
        File[] files = new File(context.getFilesDir(), "drive-standin").listFiles((dir, name) -> name.endsWith(".data"));
        try {
            for (File file : files == null ? new File[0] : files)
                all.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return all.toString();
    }

    @Test
    public void theLoginsBonusReachesDriveAndIsRestoredWithoutTheLocalFile() throws Exception {
        MainActivity activity = CoinsApp.boot();
        CoinsApp.idle(Duration.ofMillis(100));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ((View) activity.findViewById(R.id.googleSignIn).getParent()).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the sign-in activity as Google's would, with the account and a success status in
        // the extras.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", signIn(activity)).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // The bonus dialog shows the day-1 bonus was granted; only after that is the backup
        // checked.
        TestProcess.runUntil(() -> CoinsApp.bonusDialog().startsWith("Daily Bonus day 1: Congratulations"));
        TestProcess.runUntil(() -> drive(activity).contains("\\\"day\\\":1") && drive(activity).contains("\\\"coins\\\":500"));

        // A new process with the local data file gone; the account is signed in again.
        TestProcess.settle();
        // The local file's name includes RestoreVersion.version. With it deleted, the state can
        // only come from Drive.
        new File(activity.getFilesDir(), "AppData_v" + RestoreVersion.version).delete();
        signIn(activity);
        CoinsApp.launch();
        // An empty dialog means the restored day-1 state offers no new bonus. The 500 below comes
        // from Drive.
        assertEquals("", CoinsApp.bonusDialog());
        assertEquals("500", Factory.inject(CoinsModel.class).getStringBalance());
    }
}
