// Local stand-in for the unserved IronSource mediation SDK: the integration check, which logs that
// no ad network is integrated.
package com.ironsource.mediationsdk.integration;

import android.content.Context;
import android.util.Log;

/**
 * Checks the app's ad set-up.
 */
public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    /** Logs the result: the stand-in has no ad networks, so no ad will ever be ready. */
    public static void validateIntegration(Context context) {
        Log.i("IntegrationHelper", "IronSource stand-in: no ad networks integrated, no ads will load");
    }
}
