/*
 * Connects a Unity game to Android ads, analytics and local notifications through one shared
 * instance obtained from getInstance. initialize must run first. It posts UI work that adds AdMob
 * and AdGeneration banner and rectangle views to the current activity, starts their first loads
 * with every view hidden, and stores the computed on-screen positions in fields. It also starts
 * maio and creates the analytics tracker. After that, the show and hide methods only apply those
 * stored positions and toggle visibility on the UI thread, while listener callbacks update the
 * readiness flags that the canShow methods return. For notifications, registNotification schedules
 * an alarm whose broadcast comes back to onReceive in this class, which builds and posts the
 * notification.
 */
package com.ixdevia.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * Unityから広告・通知を扱うためのマネージャ
 */
public class PluginManager extends BroadcastReceiver {
    //インスタンスの使いまわし
    private static PluginManager instance = null;

    //Tracker クラスのインスタンス
    private Tracker mTracker;

    //AdMobのインスタンス
    private AdView mBannerView;
    /**
     * One rectangle view serves the normal, pop-up and movie pop-up placements; each show method
     * moves it with translations before making it visible.
     */
    private AdView mRectangleView;
    /**
     * A separate rectangle at a fixed fraction of the display height; its load result is tracked
     * in mReadyDelayRectangle.
     */
    private AdView mDelayRectangleView;
    /**
     * Its listener reloads it after each close, so a fresh ad is requested for the next show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The listener in initialize sets this true on a successful load and false on a failed one; it
     * starts false, and showing or hiding the ad does not change it.
     */
    private boolean mReadyDelayRectangle;

    //AdGenerationのインスタンス
    private ADG adgBanner;
    /**
     * Uses the same three placements as mRectangleView, with the mAdg position fields.
     */
    private ADG adgRectangle;
    private ADG adgDelayRectangle;
    /**
     * Written by the delayed rectangle's ADGListener; stays false until its first onReceiveAd.
     */
    private boolean mReadyAdgDelayRectangle;

    //AdMob長方形広告の表示位置
    private float mNormalX;
    /**
     * Translation offsets in pixels, computed once in initialize from the real display size.
     */
    private float mNormalY;
    private float mPopUpX;
    /**
     * The pop-up placements reuse mNormalX and differ only in Y.
     */
    private float mPopUpY;
    private float mPopUpMovieX;
    private float mPopUpMovieY;

    //AdGenerationの表示位置
    private float mAdgNormalX;
    /**
     * Offsets for the AdGeneration rectangle: the AdMob placements plus half the gap between the
     * target size and the view's measured size.
     */
    private float mAdgNormalY;
    private float mAdgPopUpX;
    private float mAdgPopUpY;
    private float mAdgPopUpMovieX;
    private float mAdgPopUpMovieY;

    //通知用のPendingIntent
    private PendingIntent mPendingIntent;

    /**
     * PluginManagerのインスタンスを取得します
     *
     * @return PluginManagerのインスタンス
     */
    public static PluginManager getInstance() {
        // Creates the shared instance lazily. The system creates its own receiver instances for
        // broadcasts, so onReceive relies only on its Context and Intent arguments and not on the
        // ad fields of this object.
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 広告用UIを追加して各広告の初回ロードを行います
     */
    public void initialize() {
        // Views must be created on the UI thread. When the caller is not on the UI thread, this
        // Runnable runs after the maio and analytics setup below. The show and hide methods post
        // to the same queue, so calls made later from that same thread run after these views
        // exist.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //広告用UIの追加
                View view = UnityPlayer.currentActivity.getLayoutInflater().
                        inflate(R.layout.activity_main, null);
                //レイアウトの追加
                UnityPlayer.currentActivity.addContentView(view,
                        new ViewGroup.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.FILL_PARENT));

                //広告の設定
                mBannerView = new AdView(UnityPlayer.currentActivity);
                mBannerView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                // SMART_BANNER sizes itself to the screen width; the gravity below keeps it
                // bottom-centre.
                mBannerView.setAdSize(AdSize.SMART_BANNER);
                mBannerView.setBackgroundColor(Color.TRANSPARENT);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                UnityPlayer.currentActivity.addContentView(mBannerView, params);

                AdRequest bannerRequest = new AdRequest.Builder().build();
                mBannerView.loadAd(bannerRequest);

                // It is hidden right after the load request, so the ad fills in the background and
                // appears only on showAdmobBanner.
                mBannerView.setVisibility(View.GONE);

                /****************************
                 * 長方形広告
                 ***************************/

                // 広告の設定
                mRectangleView = new AdView(UnityPlayer.currentActivity);
                mRectangleView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                mRectangleView.setAdUnitId("YOUR_ADMOB_RECTANGLE_AD_UNIT_ID");
                mRectangleView.setBackgroundColor(Color.TRANSPARENT);

                FrameLayout.LayoutParams rectangleAdParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rectangleAdParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                //-< 広告サイズの調整
                Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
                Point dispPoint = new Point();
                display.getRealSize(dispPoint);

                // The target width is 93.75% of the real display width, and the height is 0.833333
                // of that, the 300:250 shape of a medium rectangle. On a 1080x1920 display the
                // width is 1012.5 and the height about 843.75.
                final double width = dispPoint.x * 0.9375;
                final double height = width * 0.833333;
                // 0.9375 of the width plus a 0.03125 margin on each side fills the full width, so
                // a rectangle placed at x = margin is centred. At 1080 wide the margin is 33.75
                // px.
                final double marginRatio = 0.03125;         //左右のマージン比率
                final double widthRatio = 0.96875;          //ポップアップ位置計算用の幅比率
                final double fadeSpace = 1.1;                //ポップアップ時の領域(幅の倍率)
                final double popUpMovieSpace = 1.4;         //動画ポップアップ時の領域(幅の倍率)
                final float normalMargin = (float) (dispPoint.x * marginRatio);
                // The pop-up areas are 1.1 and 1.4 times 96.875% of the width. At 1080 wide,
                // normalWidth is 1046.25, so the areas are 1150.875 and 1464.75 px.
                final double normalWidth = dispPoint.x * widthRatio;
                final double fadeWidth = normalWidth * fadeSpace;
                final double popUpMovieWidth = normalWidth * popUpMovieSpace;

                // The (int) casts truncate, so at 1080 wide the rectangle is laid out at 1012x843
                // px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, (int) height);

                //広告のサイズ・位置を調整した時の値を保持
                mNormalX = normalMargin;
                // Bottom placement keeps one margin between the rectangle and the screen bottom:
                // 1920 - 843.75 - 33.75 = 1042.5 at 1080x1920.
                mNormalY = (float) (dispPoint.y - height - normalMargin);
                mPopUpX = mNormalX;
                // Puts the rectangle's bottom at the lower edge of a fadeWidth-tall area centred
                // vertically, minus half a margin. dispPoint.y / 2 is integer division, so odd
                // heights lose half a pixel. At 1920 tall: 960 + 575.44 - 843.75 - 16.875 ≈ 674.8.
                mPopUpY = (float) ((dispPoint.y / 2) + (fadeWidth / 2) - height - (normalMargin / 2));
                mPopUpMovieX = mNormalX;
                // Same construction with the larger movie area: 960 + 732.375 - 843.75 - 16.875 ≈
                // 831.75 at 1080x1920.
                mPopUpMovieY = (float) ((dispPoint.y / 2) + (popUpMovieWidth / 2) - height - (normalMargin / 2));

                mRectangleView.setTranslationX(mNormalX);    //位置設定
                mRectangleView.setTranslationY(mNormalY);    //位置設定

                // Added at the computed pixel size; its position comes only from the translations
                // set above.
                UnityPlayer.currentActivity.addContentView(mRectangleView, lp);

                AdRequest rectangleAdRequest = new AdRequest.Builder().build();
                mRectangleView.loadAd(rectangleAdRequest);

                mRectangleView.setVisibility(View.GONE);

                // Measures each child already attached with no constraint and scales it so its
                // width matches the target width. X and Y use the same factor, which keeps the
                // aspect ratio. A child measured at 900 px on a 1080-wide display gets 1012.5 /
                // 900 = 1.125. Children added later are not covered by this loop.
                for (int i = 0; i < mRectangleView.getChildCount(); i++) {
                    View adView = mRectangleView.getChildAt(i);
                    adView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int originalWidth = adView.getMeasuredWidth();
                    adView.setScaleX((float) width / originalWidth);
                    adView.setScaleY((float) width / originalWidth);
                }
                /****************************
                 * 遅延表示の長方形広告
                 ***************************/

                // 広告の設定
                mDelayRectangleView = new AdView(UnityPlayer.currentActivity);
                mDelayRectangleView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                mDelayRectangleView.setAdUnitId("YOUR_ADMOB_DELAY_RECTANGLE_AD_UNIT_ID");
                mDelayRectangleView.setBackgroundColor(Color.TRANSPARENT);

                // Records whether the latest load succeeded so canShowAdmobDelayPopUp can report
                // it; a failure after an earlier success clears the flag.
                mDelayRectangleView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        mReadyDelayRectangle = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mReadyDelayRectangle = true;

                    }

                });

                FrameLayout.LayoutParams delayRectangleParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                delayRectangleParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                //-< 広告サイズの調整
                LinearLayout.LayoutParams delayLayoutParam = new LinearLayout.LayoutParams((int) width, (int) height);

                mDelayRectangleView.setTranslationX(mNormalX);    //位置設定
                // Fixed vertical offset at 23.5% of the display height (451.2 px at 1920 tall); X
                // reuses the normal margin.
                mDelayRectangleView.setTranslationY(dispPoint.y * 0.235F);    //位置設定

                UnityPlayer.currentActivity.addContentView(mDelayRectangleView, delayLayoutParam);

                AdRequest delayRectangleAdRequest = new AdRequest.Builder().build();
                mDelayRectangleView.loadAd(delayRectangleAdRequest);

                mDelayRectangleView.setVisibility(View.GONE);

                //子ビューを広告幅に合わせて拡大縮小
                for (int i = 0; i < mDelayRectangleView.getChildCount(); i++) {
                    View adView = mDelayRectangleView.getChildAt(i);
                    adView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int originalWidth = adView.getMeasuredWidth();
                    adView.setScaleX((float) width / originalWidth);
                    adView.setScaleY((float) width / originalWidth);
                }

                /****************************
                 * インタースティシャル広告
                 ***************************/

                // Adding Interstitial Ad
                mInterstitialAd = new InterstitialAd(UnityPlayer.currentActivity);
                mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                // Each close starts a new load, so the next showAdmobInterstitial finds a loaded
                // ad once that load completes.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });

                AdRequest request = new AdRequest.Builder().build();
                // First load; isLoaded stays false until it completes.
                mInterstitialAd.loadAd(request);

                /****************************
                 * AdGeneration
                 ***************************/

                /*** バナー広告 ***/
                FrameLayout.LayoutParams adgBannerParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adgBannerParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                //設定
                adgBanner = new ADG(UnityPlayer.currentActivity);
                adgBanner.setLocationId("YOUR_ADG_BANNER_LOCATION_ID");  //ここにLocationIdを設定
                adgBanner.setAdListener(new CustomAdListener());
                adgBanner.setAdFrameSize(ADG.AdFrameSize.SP);
                adgBanner.setReloadWithVisibilityChanged(false);
                adgBanner.setFillerRetry(false);

                //追加
                UnityPlayer.currentActivity.addContentView(adgBanner, adgBannerParam);
                adgBanner.setVisibility(View.GONE);
                // The banner starts fetching while hidden; onPause and onResume later pause and
                // restart it.
                adgBanner.start();

                /*** 長方形広告 ***/
                FrameLayout.LayoutParams adgRectangleParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Unlike the banner, the rectangle's layout params get the exact target pixel
                // size.
                adgRectangleParam.width = (int) width;
                adgRectangleParam.height = (int) height;

                //設定
                adgRectangle = new ADG(UnityPlayer.currentActivity);
                adgRectangle.setLocationId("YOUR_ADG_RECTANGLE_LOCATION_ID");  //ここにLocationIdを設定
                adgRectangle.setAdListener(new CustomAdListener());
                adgRectangle.setAdFrameSize(ADG.AdFrameSize.RECT);
                adgRectangle.setReloadWithVisibilityChanged(false);
                adgRectangle.setFillerRetry(false);
                adgRectangle.setVisibility(View.GONE);

                //追加
                UnityPlayer.currentActivity.addContentView(adgRectangle, adgRectangleParam);
                // Measures the view with no constraint to read its own size, then scales it by the
                // target width over that measured width.
                adgRectangle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int adgOriginalWidth = adgRectangle.getMeasuredWidth();
                int adgOriginalHeight = adgRectangle.getMeasuredHeight();
                // Factor from measured to target width; for example, a measured 900 px against
                // 1012.5 gives 1.125. The delayed rectangle below reuses it.
                double magnification = width / adgRectangle.getMeasuredWidth();
                adgRectangle.setScaleX((float) magnification);
                adgRectangle.setScaleY((float) magnification);
                //サイズ・位置の設定
                mAdgNormalX = ((float) width - (adgOriginalWidth)) / 2
                        + ((float) dispPoint.x - (float) width) / 2;
                // X is the AdMob margin (display width minus target width, halved) plus half the
                // gap between target and measured width. Y uses the same margin from the bottom
                // plus half the height gap. With a measured 900x750 on 1080x1920: X = 56.25 +
                // 33.75 = 90, and Y = 46.875 + 1920 - 843.75 - 33.75 = 1089.375.
                mAdgNormalY = ((float) height - (adgOriginalHeight)) / 2
                        + dispPoint.y - (float) height
                        - ((float) dispPoint.x - (float) width) / 2;
                mAdgPopUpMovieX = mAdgNormalX;
                // The pop-up Ys take the AdMob pop-up values and shift them by the same half
                // height gap used for the normal placement; X is the same in every placement.
                mAdgPopUpMovieY = mPopUpMovieY
                        + (((float) height - (adgOriginalHeight)) / 2);
                mAdgPopUpX = mAdgNormalX;
                mAdgPopUpY = mPopUpY
                        + (((float) height - (adgOriginalHeight)) / 2);
                adgRectangle.setTranslationX(mAdgNormalX);    //位置設定
                adgRectangle.setTranslationY(mAdgNormalY);    //位置設定
                // Starts loading while GONE; only the show methods make it visible.
                adgRectangle.start();

                /*** 遅延表示の長方形広告 ***/
                FrameLayout.LayoutParams adgDelayRectangleParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adgDelayRectangleParam.width = (int) width;
                adgDelayRectangleParam.height = (int) height;

                //設定
                adgDelayRectangle = new ADG(UnityPlayer.currentActivity);
                adgDelayRectangle.setLocationId("YOUR_ADG_DELAY_RECTANGLE_LOCATION_ID");  //ここにLocationIdを設定
                adgDelayRectangle.setAdListener(new CustomAdListener());
                // This listener sets the readiness flag that canShowAdGenerationDelayPopUp
                // returns.
                adgDelayRectangle.setAdListener(new ADGListener() {

                    private final static String _TAG = "ADGListener";

                    @Override
                    public void onReceiveAd() {
                        mReadyAdgDelayRectangle = true;
                    }

                    @Override
                    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                        Log.d(_TAG, "onFailedToReceiveAd");
                        // NO_AD, EXCEED_LIMIT and NEED_CONNECTION do nothing; any other code
                        // restarts the AdGeneration banner if it exists. Every failure then clears
                        // the readiness flag.
                        switch (adgErrorCode) {

                            case NO_AD:
                                break;
                            case EXCEED_LIMIT:
                                break;
                            case NEED_CONNECTION:
                                break;
                            default:
                                if (adgBanner != null) {
                                    adgBanner.start();
                                }
                                break;
                        }
                        mReadyAdgDelayRectangle = false;
                    }

                    @Override
                    public void onOpenUrl() {
                        Log.d(_TAG, "onOpenUrl");
                    }
                });
                adgDelayRectangle.setAdFrameSize(ADG.AdFrameSize.RECT);
                adgDelayRectangle.setReloadWithVisibilityChanged(false);
                adgDelayRectangle.setFillerRetry(false);
                adgDelayRectangle.setVisibility(View.GONE);

                //追加
                UnityPlayer.currentActivity.addContentView(adgDelayRectangle, adgDelayRectangleParam);
                //サイズ・位置の設定

                adgDelayRectangle.setScaleX((float) magnification);
                adgDelayRectangle.setScaleY((float) magnification);
                adgDelayRectangle.setTranslationX(mAdgNormalX);    //位置設定
                // Takes the scale factor measured from adgRectangle instead of measuring itself,
                // and sits at 26.5% of the display height (508.8 px at 1920 tall).
                adgDelayRectangle.setTranslationY(dispPoint.y * 0.265F);    //位置設定
                adgDelayRectangle.start();
            }
        });

        // Runs on the calling thread straight away, not inside the UI Runnable, so maio and the
        // tracker exist when initialize returns even if the views do not yet.
        MaioAds.init(UnityPlayer.currentActivity, "YOUR_MAIO_MEDIA_ID", new MaioAdsListener() {
            @Override
            public void onInitialized() {
            }

            @Override
            public void onChangedCanShow(String zoneId, boolean newValue) {
            }

            @Override
            public void onOpenAd(String zoneId) {
            }

            @Override
            public void onStartedAd(String zoneId) {
            }

            @Override
            public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            }

            @Override
            public void onClosedAd(String zoneId) {
                // Closing a maio ad sends DidShowMaio with an empty message to the Unity object
                // NativeCallbackReciever; the other callbacks do nothing.
                UnityPlayer.UnitySendMessage("NativeCallbackReciever", "DidShowMaio", "");
            }

            @Override
            public void onClickedAd(String zoneId) {
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason, String zoneId) {
            }
        });

        // Google Analytics
        mTracker = GoogleAnalytics.getInstance(UnityPlayer.currentActivity).newTracker("UA-XXXXXXXX-X");

    }

    /**
     * 画面に AdMob バナーを表示します
     */
    public void showAdmobBanner() {
        // Only toggles visibility. The view and its load were set up by initialize's UI work,
        // which has to have run first.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          mBannerView.setVisibility(View.VISIBLE);
                                                      }
                                                  }
        );

    }

    /**
     * 画面に AdGeneration バナーを表示します
     */
    public void showAdGenerationBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          adgBanner.setVisibility(View.VISIBLE);
                                                      }
                                                  }
        );

    }

    /**
     * 画面から AdMob バナーを非表示にします
     */
    public void hideAdmobBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          mBannerView.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }


    /**
     * 画面から AdGeneration バナーを非表示にします
     */
    public void hideAdGenerationBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          adgBanner.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }

    /**
     * 画面に admob rectangle を表示します
     */
    public void showAdmobRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reapplies the bottom placement because the pop-up show methods move this same
                // view.
                mRectangleView.setTranslationX(mNormalX);
                mRectangleView.setTranslationY(mNormalY);
                mRectangleView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 画面に AdGeneration rectangle を表示します
     */
    public void showAdGenerationRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets to the normal offsets because the pop-up methods move the same
                // AdGeneration view.
                adgRectangle.setTranslationX(mAdgNormalX);
                adgRectangle.setTranslationY(mAdgNormalY);
                adgRectangle.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 画面から admob rectangle を非表示にします
     */
    public void hideAdmobRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // Hiding keeps the current translation; whichever
                                                          // show method comes next sets its own.
                                                          mRectangleView.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }


    /**
     * 画面から AdGeneration rectangle を非表示にします
     */
    public void hideAdGenerationRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          adgRectangle.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }


    /**
     * 画面に admob rectangle（ポップアップ位置）を表示します
     */
    public void showAdmobPopUpRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Moves the shared rectangle to the pop-up height before showing it.
                mRectangleView.setTranslationX(mPopUpX);
                mRectangleView.setTranslationY(mPopUpY);
                mRectangleView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 画面に AdGeneration rectangle（ポップアップ位置）を表示します
     */
    public void showAdGenerationPopUpRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the AdGeneration pop-up offsets computed in initialize.
                adgRectangle.setTranslationX(mAdgPopUpX);
                adgRectangle.setTranslationY(mAdgPopUpY);
                adgRectangle.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 画面から admob rectangle（ポップアップ位置）を非表示にします
     */
    public void hideAdmobPopUpRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // Does the same as hideAdmobRectangle: all three
                                                          // placements share one view, so this hides whichever
                                                          // placement is showing.
                                                          mRectangleView.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }


    /**
     * 画面から AdGeneration rectangle（ポップアップ位置）を非表示にします
     */
    public void hideAdGenerationPopUpRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          adgRectangle.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }


    /**
     * 画面に admob rectangle（動画ポップアップ位置）を表示します
     */
    public void showAdmobPopUpMovieRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Moves the shared rectangle to the taller movie pop-up position before showing
                // it.
                mRectangleView.setTranslationX(mPopUpMovieX);
                mRectangleView.setTranslationY(mPopUpMovieY);
                mRectangleView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 画面に AdGeneration rectangle（動画ポップアップ位置）を表示します
     */
    public void showAdGenerationPopUpMovieRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adgRectangle.setTranslationX(mAdgPopUpMovieX);
                adgRectangle.setTranslationY(mAdgPopUpMovieY);
                adgRectangle.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 画面から admob rectangle（動画ポップアップ位置）を非表示にします
     */
    public void hideAdmobPopUpMovieRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // Also hides the shared view, whatever placement it
                                                          // is in.
                                                          mRectangleView.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }


    /**
     * 画面から AdGeneration rectangle（動画ポップアップ位置）を非表示にします
     */
    public void hideAdGenerationPopUpMovieRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          adgRectangle.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }

    /**
     * 遅延表示の AdMob Rectangle を表示します
     */
    public void showAdmobDelayRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the view where initialize placed it, whether or not a load has succeeded;
                // canShowAdmobDelayPopUp reports that separately.
                mDelayRectangleView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 遅延表示の AdGeneration Rectangle を表示します
     */
    public void showAdGenerationDelayRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the view whether or not mReadyAdgDelayRectangle is set.
                adgDelayRectangle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 遅延表示の AdMob Rectangle を非表示にします
     */
    public void hideAdmobDelayRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDelayRectangleView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 遅延表示の AdGeneration Rectangle を非表示にします
     */
    public void hideAdGenerationDelayRectangle() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adgDelayRectangle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 遅延表示の AdMob Rectangle が表示可能か
     */
    public boolean canShowAdmobDelayPopUp() {
        // Returns the flag written by the load listener: false before the first load result and
        // after any failed load.
        return mReadyDelayRectangle;
    }

    /**
     * 遅延表示の AdGeneration Rectangle が表示可能か
     */
    public boolean canShowAdGenerationDelayPopUp() {
        return mReadyAdgDelayRectangle;
    }

    /**
     * ロード済みであればインタースティシャルを表示します
     */
    public void showAdmobInterstitial() {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only a loaded ad; otherwise the call does nothing, and no load starts
                // here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

    }

    public void showMaio() {
        // Does nothing when maio has no ad ready; unlike the view-based ads, this call is not
        // posted to the UI thread.
        if (MaioAds.canShow()) {
            MaioAds.show();
        }
    }

    public boolean canShowMaio() {
        return MaioAds.canShow();
    }

    /**
     * AdGeneration広告を再開します
     */
    public void onResume() {
        // The null checks let these calls run before initialize's UI work has created the views;
        // only the banner and the normal rectangle are restarted.
        if (adgBanner != null) {
            adgBanner.start();
        }
        if (adgRectangle != null) {
            adgRectangle.start();
        }
    }

    public void onPause() {
        // Pauses the same two AdGeneration views that onResume restarts, skipping any not yet
        // created.
        if (adgBanner != null) {
            adgBanner.pause();
        }
        if (adgRectangle != null) {
            adgRectangle.pause();
        }
    }

    /**
     * Google の分析タグに送るためのメソッド
     */
    public void analyze(int point, int day) {
        // Google Analytics
        mTracker.send(new HitBuilders.EventBuilder()       // カスタムイベント(ゲーム結果)
                .setCategory("Result")
                .setAction("Played")
                .setLabel("Point")
                .setValue(point)
                .build());

        // A second event with the same category and action but the label Day, so point and day
        // arrive as two separate hits.
        mTracker.send(new HitBuilders.EventBuilder()       // カスタムイベント(ゲーム結果)
                .setCategory("Result")
                .setAction("Played")
                .setLabel("Day")
                .setValue(day)
                .build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras come from registNotification; a missing key defaults to 0, and a missing
        // message gives null text.
        String message = intent.getStringExtra("MESSAGE");
        Integer primary_key = intent.getIntExtra("PRIMARY_KEY", 0);

        // A tap opens the game's launcher activity. The key is the request code, so each key's
        // notification keeps its own PendingIntent.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).putExtras(intent);
        PendingIntent pending = PendingIntent.getActivity(context, primary_key, launch,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The app's own launcher icon serves as both the small and the large icon. If the package
        // lookup fails, the method returns and no notification is posted.
        PackageManager pm = context.getPackageManager();
        int icon = 0;
        ApplicationInfo ai;

        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            icon = ai.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pending);
        builder.setTicker(message);
        builder.setSmallIcon(icon);
        builder.setContentTitle(message);
        builder.setContentText(message);
        builder.setLargeIcon(largeIcon);
        builder.setWhen(System.currentTimeMillis());
        // DEFAULT_ALL applies the default sound, vibration and lights; auto-cancel removes the
        // notification when it is tapped.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The key is also the notification id, so a later notification with the same key replaces
        // one still on screen.
        manager.notify(primary_key, builder.build());
    }

    /**
     * 最後に登録した通知のアラームを破棄します
     */
    public void cancellNotifications() {
        // Cancels only the alarm from the latest registNotification call on this instance; alarms
        // registered earlier under other keys stay scheduled.
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // mPendingIntent is set only by registNotification on this same instance; before that
        // there is nothing to cancel.
        if (mPendingIntent != null) {
            am.cancel(mPendingIntent);
        }
    }

    /**
     * 通知を登録します
     */
    public void registNotification(String message, long seconds, int key) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        // 通知先のReceiver(onReceive)を指定
        Intent intent = new Intent(context, PluginManager.class);

        // カスタム変数を追加
        intent.putExtra("MESSAGE", message);
        intent.putExtra("PRIMARY_KEY", key);

        // アラーム時刻の設定
        Calendar calendar = Calendar.getInstance();
        // The fire time is now plus seconds. The long is cast to int, so values above
        // Integer.MAX_VALUE wrap around, and zero or negative values give a time already past. For
        // example, 3600 schedules the alarm one hour from now.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, (int) seconds);

        // Using the key as request code with FLAG_UPDATE_CURRENT means a repeat registration of
        // the same key reuses the PendingIntent with the new message. AlarmManager.set then
        // replaces the alarm already set for it, so each key has at most one pending alarm.
        PendingIntent sender = PendingIntent.getBroadcast(
                context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Alarm登録
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

        // Only the latest sender is kept, for cancellNotifications.
        mPendingIntent = sender;
    }

    /**
     * Listener shared by the AdGeneration views; it logs callbacks, and on failure it retries only
     * the banner.
     */
    class CustomAdListener extends ADGListener {
        private final static String _TAG = "ADGListener";

        @Override
        public void onReceiveAd() {
            Log.d(_TAG, "onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
            Log.d(_TAG, "onFailedToReceiveAd");
            // Java matches case labels regardless of their order, so putting default first still
            // sends EXCEED_LIMIT, NO_AD and NEED_CONNECTION to their empty cases; any other code
            // restarts the banner if it exists.
            switch (adgErrorCode) {

                default:
                    if (adgBanner != null) {
                        adgBanner.start();
                    }
                    break;

                case EXCEED_LIMIT:
                    break;
                case NO_AD:
                    break;
                case NEED_CONNECTION:
                    break;
            }
        }

        @Override
        public void onOpenUrl() {
            Log.d(_TAG, "onOpenUrl");
        }
    }
}
