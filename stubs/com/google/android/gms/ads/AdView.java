// Stand-in for AdMob's ad view (Google Mobile Ads SDK). A served ad is a plain placeholder block of the
// view's AdSize; the answer comes later on the main thread, as from AdMob's servers.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AdMob, which throws IllegalStateException when the ad size or ad unit id is unset,
     * this stub checks neither.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AdRequest.isServed(getContext())) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                View ad = new View(getContext());
                ad.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));   // AdMob's placeholder: green
                ad.setContentDescription(adUnitId);
                removeAllViews();
                addView(ad, new LayoutParams(adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                        : (int) (adSize.width * density), (int) (adSize.height * density)));
                listener.onAdLoaded();
            }
        });
    }
}
