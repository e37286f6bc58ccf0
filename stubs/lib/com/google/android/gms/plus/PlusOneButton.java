// Local stand-in for the unserved Google+ API: the +1 button. Google+ is gone and no one is signed
// in, so it stays an empty, disabled view that names its URL in its content description.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A +1 button for a URL, inflated from XML; it does nothing when tapped.
 */
public class PlusOneButton extends FrameLayout {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    /** Sets the URL to +1; the request code is for a sign-in the stand-in never starts. */
    public void initialize(String url, int activityRequestCode) {
        setContentDescription(url);
    }
}
