/*
 * Builds MainActivity the way the launcher does, against the stub media store, and prints the
 * screen's title and the text of every clickable control. It gives a quick look at the home screen
 * without a device.
 */
package com.evvalio.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.android.providers.media.MediaProvider;

/**
 * The app's start: launches MainActivity, as the launcher does, and prints the screen's title and
 * its controls' words. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // The device's media store, which the pickers read.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen: " + home.getTitle());
        print(home.findViewById(android.R.id.content));
    }

    /**
     * Walks the view tree depth-first and prints, in layout order, each clickable TextView, which
     * includes buttons.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isClickable()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
