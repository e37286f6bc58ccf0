package com.priderix.videovoicechanger;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the effect editor: a FragmentActivity with a toast helper.
 */
public class DBFragmentActivity extends FragmentActivity {

    /**
     * Shows a short toast.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
