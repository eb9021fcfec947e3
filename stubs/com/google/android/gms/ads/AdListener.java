// Stand-in for the ad SDK's listener, which has no package here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
