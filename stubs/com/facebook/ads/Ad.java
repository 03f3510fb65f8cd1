// Stand-in for the ad SDK's Ad: ads are an outside service, not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
