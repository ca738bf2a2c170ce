// Stand-in for the Unity engine, which hosts this plug-in and is not rebuilt here: the activity
// that Unity runs in, and a UnitySendMessage that logs each message sent to the game's objects.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.d("UnityPlayer", object + "." + method + "(" + message + ")");
    }
}
