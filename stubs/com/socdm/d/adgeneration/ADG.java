// Stand-in for AdGeneration's ad view. AdGeneration's servers can't be reached here: start() is answered
// later on the main thread, with a plain placeholder block when the device has a connection and with
// NEED_CONNECTION when it has none; after pause() nothing is delivered until start() again.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    /** Ad frame sizes in dp. */
    public enum AdFrameSize {
        SP(320, 50), RECT(300, 250);

        final int width;
        final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private ADGListener listener;
    private String locationId;
    private boolean started;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    /** The view measures to its frame size in pixels, with or without an ad in it. */
    public void setAdFrameSize(AdFrameSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    /** This stand-in never reloads when the visibility changes. */
    public void setReloadWithVisibilityChanged(boolean reload) {
    }

    /** This stand-in never retries with a filler ad. */
    public void setFillerRetry(boolean retry) {
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
                    return;
                }
                View ad = new View(getContext());
                ad.setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));   // AdGeneration's placeholder: orange
                ad.setContentDescription(locationId);
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onReceiveAd();
            }
        });
    }

    public void pause() {
        started = false;
    }
}
