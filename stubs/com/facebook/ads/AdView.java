// Stand-in for the ad SDK's banner view: ads are an outside service, not rebuilt here.
// It is an empty view and loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
