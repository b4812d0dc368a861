package com.telsara.boot.ad.utils;

/**
 * Holds the ads switch that AddImageViewUtils checks before it shows or removes reward icons.
 */
public class CommUtils {
    /**
     * Nothing here sets it, so it stays true.
     */
    private static boolean adOpen = true;

    public static boolean isAdOpen() {
        return adOpen;
    }
}
