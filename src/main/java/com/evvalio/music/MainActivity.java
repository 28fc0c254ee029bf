/*
 * Starts the app's three flows from the home screen. Picking a video goes through the system
 * picker on the video store. The row URI it returns is resolved to a file path and handed to
 * VideoViewActivity as the "videopath" extra. Choosing a song opens SongsActivity, which leaves
 * its pick in the static Apphelper.selected_audiopath rather than in the result intent, so only
 * the file name is read back here. The third button opens CreationActivity and expects no result.
 */
package com.evvalio.music;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: pick a video to play, choose a song, or open the saved videos.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so FinalActivity can finish this screen before it starts a fresh one.
     */
    public static Activity mainActivity = null;
    /**
     * Request codes that onActivityResult uses to tell the video picker's answer apart from the
     * song list's.
     */
    static final int PICK_VIDEO = 1;
    static final int PICK_SONG = 2;
    TextView txt_song;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set on every creation, so the static refers to the most recently created home screen.
        mainActivity = this;
        txt_song = findViewById(R.id.txt_song);

        findViewById(R.id.btn_pick_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
            }
        });

        findViewById(R.id.btn_choose_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, SongsActivity.class), PICK_SONG);
            }
        });

        findViewById(R.id.btn_my_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can come with null data, so returning first keeps both branches from
        // reading it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_VIDEO) {
            // The picker hands back the row's URI; the player needs the file path behind it.
            String[] projection = {MediaStore.Video.Media.DATA};
            Cursor c = getContentResolver().query(data.getData(), projection, null, null, null);
            c.moveToFirst();
            Intent intent = new Intent(MainActivity.this, VideoViewActivity.class);
            // Column 0 is the DATA column, because the projection asks for nothing else.
            intent.putExtra("videopath", c.getString(0));
            c.close();
            startActivity(intent);
        } else if (requestCode == PICK_SONG) {
            // The result intent is not read here; the path comes from Apphelper, so
            // "/sdcard/Music/first.mp3" shows as "first.mp3".
            txt_song.setText(Apphelper.substringAfterLast(Apphelper.selected_audiopath, "/"));
        }
    }
}
