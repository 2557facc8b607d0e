/*
 * Checks PluginManager under Robolectric on a 1080 x 1920 px screen (360 x 640 dp at density 3).
 * Before each test the singleton is cleared and a new Activity becomes Unity's current activity,
 * so no test sees state from another. The ad classes answer only when a test calls idle(), so each
 * test idles between a request and the check that waits on it. Ad views are found by type among
 * the content view's children in the order they were added. Interstitials, maio and analytics are
 * read back from the Robolectric log by tag, and alarms and notifications from the AlarmManager
 * and NotificationManager shadows.
 */
package com.ixdevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.socdm.d.adgeneration.ADG;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls PluginManager as Unity does, on the 1080 x 1920 screen that its comments work their numbers on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PluginManagerTest {
    /**
     * Tolerance for float positions such as 674.8125, which come from dp values multiplied by
     * density 3.
     */
    private static final float DELTA = 0.01f;

    private Activity activity;
    private PluginManager plugin;

    @Before
    public void startGame() throws Exception {
        // A new game process: no PluginManager from an earlier test
        Field instance = PluginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        plugin = PluginManager.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no active network every connectivity check in AdRequest, ADG and MaioAds fails. The
     * check runs in the posted task, so this must come before the looper is idled.
     */
    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The content views of one kind, in the order initialize adds them. */
    private <T extends View> List<T> added(Class<T> kind) {
        // isInstance also matches subclasses, but neither AdView nor ADG extends the other, so the
        // two lists never mix.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<T> views = new ArrayList<T>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (kind.isInstance(content.getChildAt(i))) {
                views.add(kind.cast(content.getChildAt(i)));
            }
        }
        return views;
    }

    /**
     * ShadowLog keeps every Log call made during the test. This returns the messages of one tag in
     * order, as strings, so a whole list can be compared through toString.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initializeAddsLayoutAndHiddenLoadedAds() {
        plugin.initialize();
        idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // getClass equality rules out the FrameLayout subclasses AdView and ADG, so the first
        // child must be the plain layout added ahead of the ads.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
        List<View> ads = new ArrayList<View>(added(AdView.class));
        ads.addAll(added(ADG.class));
        // Six ads, three of each kind; the other tests use index 0 as the banner, 1 as the
        // rectangle and 2 as the delayed rectangle.
        assertEquals(6, ads.size());
        for (View ad : ads) {
            assertEquals(View.GONE, ad.getVisibility());
            // One child each means the load was served, since a served ad replaces the view's
            // children with a single placeholder.
            assertEquals(1, ((ViewGroup) ad).getChildCount());
        }
        assertTrue(plugin.canShowMaio());
    }

    @Test
    public void bannersShowAndHide() {
        plugin.initialize();
        // Index 0 of each kind is the banner.
        AdView admob = added(AdView.class).get(0);
        ADG adg = added(ADG.class).get(0);

        plugin.showAdmobBanner();
        plugin.showAdGenerationBanner();
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals(View.VISIBLE, adg.getVisibility());
        plugin.hideAdmobBanner();
        plugin.hideAdGenerationBanner();
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(View.GONE, adg.getVisibility());
    }

    @Test
    public void rectanglesShowAtThreePlaces() {
        plugin.initialize();
        // One view at index 1 serves all three rectangle positions, and each show call moves it.
        AdView admob = added(AdView.class).get(1);
        ADG adg = added(ADG.class).get(1);

        plugin.showAdmobRectangle();
        assertPlaced(admob, 33.75f, 1042.5f);
        plugin.hideAdmobRectangle();
        assertEquals(View.GONE, admob.getVisibility());
        plugin.showAdmobPopUpRectangle();
        assertPlaced(admob, 33.75f, 674.8125f);
        plugin.hideAdmobPopUpRectangle();
        assertEquals(View.GONE, admob.getVisibility());
        plugin.showAdmobPopUpMovieRectangle();
        assertPlaced(admob, 33.75f, 831.75f);
        plugin.hideAdmobPopUpMovieRectangle();
        assertEquals(View.GONE, admob.getVisibility());

        // AdGeneration's rectangle measures 900 x 750 and is scaled to the 1012.5 wide frame, centred in it
        assertEquals(1.125f, adg.getScaleX(), DELTA);
        plugin.showAdGenerationRectangle();
        // With the default pivot at the centre, a 900 px wide view at scale 1.125 covers 1012.5
        // px, 56.25 beyond each side, so x 90 puts its left edge at 33.75, the AdMob x. Height 750
        // becomes 843.75, 46.875 beyond each side, so 1089.375 - 46.875 = 1042.5, the AdMob y; the
        // pop-up pairs match the same way.
        assertPlaced(adg, 90f, 1089.375f);
        plugin.hideAdGenerationRectangle();
        assertEquals(View.GONE, adg.getVisibility());
        plugin.showAdGenerationPopUpRectangle();
        assertPlaced(adg, 90f, 721.6875f);
        plugin.hideAdGenerationPopUpRectangle();
        assertEquals(View.GONE, adg.getVisibility());
        plugin.showAdGenerationPopUpMovieRectangle();
        assertPlaced(adg, 90f, 878.625f);
        plugin.hideAdGenerationPopUpMovieRectangle();
        assertEquals(View.GONE, adg.getVisibility());
    }

    /**
     * A hidden view fails even at the right place. Position is read as translation, not as layout
     * coordinates.
     */
    private static void assertPlaced(View view, float x, float y) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(x, view.getTranslationX(), DELTA);
        assertEquals(y, view.getTranslationY(), DELTA);
    }

    @Test
    public void delayedRectanglesCanShowOnceLoaded() {
        plugin.initialize();
        AdView admob = added(AdView.class).get(2);
        ADG adg = added(ADG.class).get(2);
        // Both are false until idle, because no load has answered yet.
        assertFalse(plugin.canShowAdmobDelayPopUp());
        assertFalse(plugin.canShowAdGenerationDelayPopUp());
        idle();
        assertTrue(plugin.canShowAdmobDelayPopUp());
        assertTrue(plugin.canShowAdGenerationDelayPopUp());

        plugin.showAdmobDelayRectangle();
        plugin.showAdGenerationDelayRectangle();
        // The delayed positions do not keep the 46.875 y offset that the other rectangle pairs
        // share: 508.8 - 451.2 = 57.6.
        assertPlaced(admob, 33.75f, 451.2f);
        assertPlaced(adg, 90f, 508.8f);
        plugin.hideAdmobDelayRectangle();
        plugin.hideAdGenerationDelayRectangle();
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(View.GONE, adg.getVisibility());
    }

    @Test
    public void interstitialIsLoadedAgainAfterItCloses() {
        plugin.initialize();
        idle();
        plugin.showAdmobInterstitial();
        idle();
        // InterstitialAd.show() logs only when an ad is loaded and clears that flag. Two log lines
        // mean that closing the first ad, delivered by the idle above, led to a new load that was
        // served in the same idle.
        plugin.showAdmobInterstitial();
        assertEquals(2, logs("InterstitialAd").size());
    }

    @Test
    public void maioVideoTellsUnityWhenClosed() {
        plugin.initialize();
        idle();
        plugin.showMaio();
        // MaioAds.show() clears readiness at once, before its posted callbacks run.
        assertFalse(plugin.canShowMaio());
        idle();
        // After idle all of maio's callbacks have run, and exactly one message to Unity is
        // expected, the one sent when the video closes.
        assertEquals("[NativeCallbackReciever.DidShowMaio()]", logs("Unity").toString());
    }

    @Test
    public void offlineNothingIsReadyAndNothingShows() {
        goOffline();
        plugin.initialize();
        idle();
        assertFalse(plugin.canShowAdmobDelayPopUp());
        assertFalse(plugin.canShowAdGenerationDelayPopUp());
        // Every posted load failed, so nothing is ready and the show calls below log nothing;
        // Unity gets no message, not even a failure.
        assertFalse(plugin.canShowMaio());
        plugin.showAdmobInterstitial();
        plugin.showMaio();
        idle();
        assertTrue(logs("InterstitialAd").isEmpty());
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void pauseStopsAdGenerationAndResumeStartsIt() {
        // Called before initialize, when no ad views exist; the test only needs them not to throw.
        plugin.onResume();
        plugin.onPause();

        plugin.initialize();
        // Paused before idle, so ADG's posted start task finds its started flag false and adds
        // nothing.
        plugin.onPause();
        idle();
        List<ADG> adg = added(ADG.class);
        assertEquals(0, adg.get(0).getChildCount());
        assertEquals(0, adg.get(1).getChildCount());
        // Resume must call start again; its new posts add one placeholder to each of the first two
        // ADG views.
        plugin.onResume();
        idle();
        assertEquals(1, adg.get(0).getChildCount());
        assertEquals(1, adg.get(1).getChildCount());
    }

    @Test
    public void analyzeSendsPointAndDayEvents() {
        plugin.initialize();
        // One analyze call sends two hits, the points (1200) first and then the day (3), each as
        // an event value.
        plugin.analyze(1200, 3);
        assertEquals("[&tid=UA-XXXXXXXX-X {&t=event, &ec=Result, &ea=Played, &el=Point, &ev=1200}, "
                        + "&tid=UA-XXXXXXXX-X {&t=event, &ec=Result, &ea=Played, &el=Day, &ev=3}]",
                logs("GAv4").toString());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification posted(int id) {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
    }

    @Test
    public void notificationIsPostedWhenItsAlarmGoesOff() throws Exception {
        // Readings taken before and after the call bracket the trigger time, allowing for the
        // clock moving during it: 60 s becomes 60000 ms past either reading.
        long before = System.currentTimeMillis();
        plugin.registNotification("Come back and play!", 60, 3);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= after + 60000);

        // Robolectric never fires alarms itself, so the test sends the PendingIntent and idles to
        // deliver it to the receiver that posts the notification.
        alarm.operation.send();
        idle();
        Notification notification = posted(3);
        assertEquals("Come back and play!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Come back and play!", notification.tickerText);
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());

        // A tap opens the game's launcher activity, which Unity's manifest declares
        ComponentName game = new ComponentName(activity, "com.unity3d.player.UnityPlayerActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Robolectric's package manager knows only registered activities, so the launcher activity
        // and its MAIN and LAUNCHER filter are added before the tap intent is resolved.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // getSavedIntent gives the intent inside the PendingIntent; resolving it shows where a tap
        // leads.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(game.getClassName(),
                activity.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void sameKeyReplacesAlarmAndCancelTakesOnlyTheLast() {
        plugin.registNotification("first", 60, 1);
        plugin.registNotification("again", 120, 1);
        plugin.registNotification("other", 60, 2);
        // Id 1 twice leaves one alarm, since an equal PendingIntent replaces the earlier alarm in
        // AlarmManager; with id 2 that makes two.
        assertEquals(2, alarms().getScheduledAlarms().size());

        plugin.cancellNotifications();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
        // The test expects the cancel call to remove only the most recently registered alarm
        // ("other", id 2), so the second id 1 alarm stays.
        assertEquals(1, left.size());
        Intent intent = shadowOf(left.get(0).operation).getSavedIntent();
        // MESSAGE is the extra that carries the notification text.
        assertEquals("again", intent.getStringExtra("MESSAGE"));
    }

    @Test
    public void receiverWithoutExtrasPostsNotificationZero() {
        // A PluginManager made with new rather than getInstance receives an intent with no extras;
        // the notification is still posted, under id 0 and with no title.
        new PluginManager().onReceive(activity.getApplicationContext(), new Intent());
        assertNull(posted(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
