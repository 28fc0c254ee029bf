/*
 * Shows the device's audio files from the media store as a vertical list so the user can pick one.
 * onCreate sets up the list and starts a background task that queries MediaStore into the static
 * audio_array. When the task finishes, a SongsAdapter is attached to the list, or an empty message
 * is shown if nothing was found. SongsAdapter handles the pick: it stores the choice and finishes
 * this activity.
 */
package com.evvalio.music;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class SongsActivity extends AppCompatActivity {

    RecyclerView recyclerview_audio_list;
    SongsAdapter songsAdapter;
    /**
     * Static, so the latest query result stays reachable beyond this instance; each load replaces
     * it.
     */
    public static ArrayList<songClass> audio_array;
    TextView emty_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        Banner banner = new Banner(this);
        banner.setAdTag("top_banner");

        recyclerview_audio_list = findViewById(R.id.recyclerview_audio_list);
        emty_text = findViewById(R.id.emty_text);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_audio_list.setLayoutManager(manager);

        new loadSongList().execute();

    }

    /**
     * Copies path, id, title and duration from every row, sorted by title descending, into new
     * songClass objects.
     */
    private ArrayList<songClass> listAllAudio(Context con) {

        String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.TITLE +" DESC");
        ArrayList<songClass> audio_info_array = new ArrayList<>();
        // No media provider, or no permission to read it, gives a null cursor and an empty list.
        if (c == null) {
            return audio_info_array;
        }

        int i = 0;

        // Walks the rows by index with moveToPosition; an empty result returns an empty list.
        while (i < c.getCount()) {

            c.moveToPosition(i);
            String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
            long ID = c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID));
            String title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
            // MediaStore durations are in milliseconds; the adapter divides by 1000 for display.
            int duration = c.getInt(c.getColumnIndex(MediaStore.Audio.Media.DURATION));

            songClass songclass = new songClass();
            songclass.audio_id = ID;
            songclass.audio_title = title;
            songclass.audio_duration = duration;
            songclass.audio_path = path;

            audio_info_array.add(songclass);
            i++;
        }

        // Closed only after every row has been copied into plain objects, so nothing returned
        // depends on the cursor.
        c.close();
        return audio_info_array;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The list stays hidden during the query and is shown only if the query returned rows.
     */
    private class loadSongList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            recyclerview_audio_list.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs off the main thread, so a large media library does not block the UI during the
            // query.
            audio_array = listAllAudio(SongsActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The list replaces the empty message when there is at least one song; otherwise the
            // message replaces the list.
            if (audio_array.size() > 0) {
                emty_text.setVisibility(View.INVISIBLE);
                recyclerview_audio_list.setVisibility(View.VISIBLE);

                songsAdapter = new SongsAdapter(SongsActivity.this, audio_array);

                recyclerview_audio_list.setAdapter(songsAdapter);
            } else {

                recyclerview_audio_list.setVisibility(View.INVISIBLE);
                emty_text.setVisibility(View.VISIBLE);
            }
        }
    }
}
