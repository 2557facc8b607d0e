// Stand-in for maio's video ads. maio's servers can't be reached here: after init the video is ready when
// the device has a connection, and fails with NETWORK when it has none. show() plays a ready video at once,
// every answer coming later on the main thread; once it is closed the next one is loaded.
package jp.maio.sdk.android;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class MaioAds {
    private static final String ZONE_ID = "default";
    private static final int DURATION = 15;   // seconds of the stand-in's video

    private static Activity activity;
    private static MaioAdsListener listener;
    private static boolean ready;

    private MaioAds() {
    }

    /**
     * mediaId is ignored here, while maio uses it to identify the app's media.
     */
    public static void init(Activity activity, String mediaId, MaioAdsListener listener) {
        MaioAds.activity = activity;
        MaioAds.listener = listener;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaioAds.listener.onInitialized();
                load();
            }
        });
    }

    private static void load() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Connectivity alone decides readiness here, unlike maio, whose servers also decide.
        ready = network != null && network.isConnected();
        if (ready) {
            listener.onChangedCanShow(ZONE_ID, true);
        } else {
            listener.onFailed(FailNotificationReason.NETWORK, ZONE_ID);
        }
    }

    public static boolean canShow() {
        return ready;
    }

    public static void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpenAd(ZONE_ID);
                listener.onStartedAd(ZONE_ID);
                listener.onFinishedAd(DURATION, false, DURATION, ZONE_ID);
                listener.onClosedAd(ZONE_ID);
                load();
            }
        });
    }
}
