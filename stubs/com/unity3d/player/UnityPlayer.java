// Stand-in for Unity's player (the engine that hosts the plug-in): only what PluginManager uses.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** Unity's player activity; set by the host (here the start example and the tests). */
    public static Activity currentActivity;

    /** Unity hands the message to a method of a game object; this stand-in writes it to the log. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
