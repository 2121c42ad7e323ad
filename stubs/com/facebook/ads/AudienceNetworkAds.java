// Stand-in for Facebook Audience Network's AudienceNetworkAds: not rebuilt here; there is no
// separate ads process, so the app never runs inside one.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {}

    public static boolean isInAdsProcess(Context context) {
        // Always false here; the real method checks the current process.
        return false;
    }
}
