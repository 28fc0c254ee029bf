/*
 * Holds the song selection shared between screens as static fields, set when a song is picked in
 * the song list, plus string helpers for null-or-empty checks and suffix extraction.
 */
package com.evvalio.music;

import android.app.Application;

public class Apphelper extends Application {
    public static String selected_audiopath = "";
    public static int selected_audioduration;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns the text after the last separator: "song.mp3" with "." gives "mp3"; a missing
     * separator or one ending the string gives empty.
     */
    public static String substringAfterLast(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (isEmpty(separator)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        if (pos == -1 || pos == str.length() - separator.length()) {
            return "";
        }
        return str.substring(pos + separator.length());
    }
}
