/*
 * Runs the plug-in's calls in the order a Unity game makes them, under Robolectric on a 360 x 640
 * dp xxhdpi screen, and prints the results instead of asserting them. A plain Activity is made
 * Unity's current activity before PluginManager is created. Ad, video and notification results
 * come back through tasks posted to the main looper, so idle() follows each group of calls that
 * waits on an answer. The output lists the visible content views with their translations, the two
 * readiness checks, the log lines of three tags and the title of notification 1.
 */
package com.ixdevia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part under Robolectric and prints what comes back.
 * Run by the README's start command; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UnityStartExample {

    @Test
    public void play() throws Exception {
        // Unity's player activity
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before getInstance and initialize, the same order the tests keep.
        UnityPlayer.currentActivity = player;

        PluginManager plugin = PluginManager.getInstance();
        plugin.initialize();
        // AdView, ADG, InterstitialAd and MaioAds all answer through tasks posted to the main
        // looper, so nothing is loaded or ready until it is idled here.
        idle();

        plugin.showAdmobBanner();
        plugin.showAdGenerationRectangle();
        ViewGroup content = player.findViewById(android.R.id.content);
        // initialize adds the ads hidden (GONE), so this loop shows only what the two show calls
        // made visible, with the translation that places each one.
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                System.out.println("visible: " + view.getClass().getSimpleName() + " at ("
                        + view.getTranslationX() + ", " + view.getTranslationY() + ")");
            }
        }
        System.out.println("canShowAdmobDelayPopUp: " + plugin.canShowAdmobDelayPopUp());
        System.out.println("canShowMaio: " + plugin.canShowMaio());

        plugin.showAdmobInterstitial();
        plugin.showMaio();
        plugin.analyze(1200, 3);
        // Runs the tasks these calls posted, among them maio's open, finish and close callbacks,
        // so their log lines exist before they are printed below.
        idle();

        // The last argument becomes the notification id, which is why notification 1 is read
        // below.
        plugin.registNotification("Come back and play!", 60, 1);
        AlarmManager alarms = (AlarmManager) player.getSystemService(Context.ALARM_SERVICE);
        // Robolectric records alarms but never fires them, so the alarm's PendingIntent is sent by
        // hand and idle() lets the notification be posted.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Unity is the tag of UnityPlayer.UnitySendMessage, GAv4 of analytics hits and
            // InterstitialAd of shown interstitials.
            if (item.tag.equals("Unity") || item.tag.equals("GAv4") || item.tag.equals("InterstitialAd")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        NotificationManager notifications = (NotificationManager) player.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1);
        System.out.println("notification 1: " + posted.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Runs every task posted to the main looper so far; this is the only point where the ad
     * classes deliver their answers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
