/*
 * Dialog built on the current activity context taken from the injector, with no window title.
 */
package com.ye.scoregame.challenge;

import android.app.Dialog;
import android.view.Window;

import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;

public class ChallengePopup extends Dialog {

    public ChallengePopup() {
        super(Factory.inject(ActivityContext.class).getContext());

        // requestWindowFeature has to run before any content is set on the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
