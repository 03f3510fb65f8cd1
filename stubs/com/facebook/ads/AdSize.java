// Stand-in for the ad SDK's AdSize: ads are an outside service, not rebuilt here.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
