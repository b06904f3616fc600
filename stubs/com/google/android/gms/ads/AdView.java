// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner: loadAd shows a placeholder when online and leaves the view blank when not. */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        if (MobileAds.isOnline(getContext())) {
            addView(MobileAds.placeholder(getContext(), 0xFFFFC107));
        }
    }
}
