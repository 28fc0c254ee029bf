/*
 * Plain holder for one audio track's fields; the id fields start null, the text fields empty and
 * the duration at zero.
 */
package com.evvalio.music;

import android.graphics.Bitmap;

public class songClass {

    public Long audio_id = null;

    public String audio_artist = "";
    public String audio_title = "";

    public String audio_path = "";
    public String audio_display_name = "";

    public int audio_duration=0;
    public Long audio_album_id=null;

    public String audio_album="";
    public String audio_composer="";
    public Bitmap audio_thumbneil_bitmap=null;



}
