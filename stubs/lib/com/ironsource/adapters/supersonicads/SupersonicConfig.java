// Local stand-in for the unserved IronSource mediation SDK: the Supersonic adapter's settings,
// kept but unused, since the stand-in serves no ads.
package com.ironsource.adapters.supersonicads;

/**
 * Settings of the Supersonic ad network adapter; one instance per process.
 */
public final class SupersonicConfig {

    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    /** Accepted; the stand-in has no callbacks to move to the client side. */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
