/*
 * Stand-in for the ad SDK's banner, which no registry serves. It has only the members the screens
 * call and shows no ad.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;

/**
 * Extends nothing in this stub, unlike the SDK's banner, which is a view placed in layouts.
 */
public class Banner {
    public Banner(Context context) {
    }

    public void setAdTag(String adTag) {
    }
}
