/*
 * Lists the files saved in the app's ChangeMusic folder as a two-column grid of thumbnails.
 * onCreate first resolves the storage root into the static destination, then starts a background
 * task that reads the folder's entries into change_audio_list. When the task finishes it either
 * installs a CreationAdapter over that list or shows the no-data text. The static my_work_activity
 * reference lets FinalActivity finish this screen when returning home.
 */
package com.evvalio.music;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class CreationActivity extends AppCompatActivity {

    /**
     * Root folder chosen by CheckFolder: public external storage named after the app when media is
     * mounted, otherwise a private app directory.
     */
    public static File destination = null;
    boolean isPresent;
    String[] fileList;
    File filelistpath;

    RecyclerView rv_change_audio;
    TextView nodata;
    ArrayList<Data> change_audio_list = new ArrayList<>();
    CreationAdapter my_work_adapter;
    /**
     * Set in onCreate so FinalActivity.onBackPressed can finish this screen.
     */
    public static Activity my_work_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        Banner banner = new Banner(this);
        banner.setAdTag("top_banner");

        my_work_activity = this;

        rv_change_audio = findViewById(R.id.rv_change_audio);
        nodata = findViewById(R.id.nodata);

        // Must run before the task starts, because the listing builds its path from destination.
        CheckFolder();
        new loadVideoList().execute();

    }

    /**
     * Reads the folder off the main thread; onPostExecute then runs on the main thread and may
     * touch views.
     */
    private class loadVideoList extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            GetChangeAudioVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Hidden first and shown again only when the scan produced no entries.
            nodata.setVisibility(View.GONE);
            if (change_audio_list.size() > 0) {
                rv_change_audio.setHasFixedSize(true);

                rv_change_audio.setLayoutManager(new GridLayoutManager(CreationActivity.this, 2));

                my_work_adapter = new CreationAdapter(CreationActivity.this,
                        change_audio_list);

                rv_change_audio.setAdapter(my_work_adapter);
            }

            if (change_audio_list.size() <= 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses and creates the storage root; the second exists check also covers the
     * private-directory branch.
     */
    private void CheckFolder() {

        isPresent = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (isPresent) {
            destination = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name));
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            destination = getDir(getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        if (!destination.exists()) {
            destination.mkdirs();
        }

    }

    /**
     * Clears the list and refills it with one Data per entry under destination/ChangeMusic,
     * storing the full path, the file name and the last-modified time as text. Any exception
     * during the scan is swallowed, leaving whatever entries were added before it.
     */
    public void GetChangeAudioVideoList() {
        try {
            if (change_audio_list != null) {
                change_audio_list.removeAll(change_audio_list);
            }
            filelistpath = new File(destination + "/ChangeMusic");
            if (filelistpath.isDirectory()) {
                fileList = filelistpath.list();
            } else if (fileList != null) {
                fileList = null;
            }
            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String videopath = filelistpath + "/" + fileList[i];
                    String videoname = fileList[i];
                    // File.lastModified returns 0 for a missing file, which would format as the
                    // epoch date.
                    String videodate = new Date(new File(videopath).lastModified()).toString();
                    Data data = new Data();
                    data.videoPath = videopath;
                    data.videoName = videoname;
                    data.videoDate = videodate;
                    change_audio_list.add(data);
                }
            }
        } catch (Exception e) {
            e.toString();
        }

    }


    @Override
    public void onBackPressed() {
        // Passes the back press to the ad SDK before the activity closes.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
