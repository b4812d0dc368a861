// Stand-in for the Unity engine's message entry point, which is not rebuilt here: it logs what the
// game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; Unity delivers it to the GameObject's method.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
