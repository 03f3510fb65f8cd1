// Stand-in for the ad SDK's entry point: ads are an outside service, not rebuilt here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
