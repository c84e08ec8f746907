// Stand-in for the ad SDK's listener (stubs/).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
