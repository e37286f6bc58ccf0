package com.evlalio.your_voice.invitefriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * "Invite friends" from MainActivity's menu: shares the app's store link as plain text, then
 * closes.
 */
public class InviteFriend extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Best Karaoke app ever" + " : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        // Finishes straight away, so coming back from the share target returns to the screen
        // before this one.
        startActivity(sendIntent);
        finish();
    }
}
