/*
 * Stand-in for the ad SDK's interstitial calls, which no registry serves. It has only the members
 * the screens call and shows no ad; a back press is left to the screen.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /**
     * Returns at once here, while the SDK's call fetches an interstitial and shows it.
     */
    public static void showAd(Context context) {
    }

    public static void onBackPressed(Context context) {
    }
}
