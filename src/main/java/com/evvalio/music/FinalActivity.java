/*
 * Plays one saved video whose path arrives in the videopath extra, with a play toggle, a seek bar
 * and time labels, and offers share, delete and home actions. PlayVideo loads the file, starts
 * playback and installs listeners; once the player is prepared, a runnable posted on the handler
 * copies the playback position into the seek bar and start label every 500 ms until playback
 * stops. Tapping the video switches between PlayVideo and PauseVideo through the isPlay flag.
 * Back, home and a confirmed delete all go through onBackPressed, which finishes the listing and
 * main screens and starts MainActivity.
 */
package com.evvalio.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FinalActivity extends AppCompatActivity {


    VideoView final_videoview;
    LinearLayout delete_layout, home_layout, share_layout;
    Button final_btnPlayVideo;
    SeekBar final_seekbarVideo;
    TextView final_tvStartVideo, final_tvEndVideo;

    Intent intent;
    String path;
    /**
     * Static self reference, set in onCreate and finished again in onBackPressed.
     */
    public static Activity finalActivity = null;
    /**
     * True after PlayVideo until a pause or completion; decides what a tap on the video does.
     */
    Boolean isPlay = false;
    /**
     * Video length in milliseconds, refreshed when the player is prepared and used as the seek bar
     * maximum.
     */
    int duration;
    /**
     * Created on the main thread, so the seek runnable runs there and may update views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        Banner banner = new Banner(this);
        banner.setAdTag("top_banner");

        final_videoview = findViewById(R.id.final_videoview);

        delete_layout = findViewById(R.id.delete_layout);
        home_layout = findViewById(R.id.home_layout);
        share_layout = findViewById(R.id.share_layout);

        final_btnPlayVideo = findViewById(R.id.final_btnPlayVideo);
        final_seekbarVideo = findViewById(R.id.final_seekbarVideo);
        final_tvStartVideo = findViewById(R.id.final_tvStartVideo);
        final_tvEndVideo = findViewById(R.id.final_tvEndVideo);

        finalActivity = FinalActivity.this;

        intent = getIntent();
        path = intent.getStringExtra("videopath");

        final_videoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay == false) {
                    PlayVideo();
                } else {
                    PauseVideo();
                }
            }
        });

        // onCreate already runs on the UI thread, so runOnUiThread executes this immediately and
        // playback starts at launch.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                PlayVideo();

            }
        });

        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paused first so playback stops while the share chooser is open.
                PauseVideo();
                share();
            }
        });

    }

    /**
     * Sends the file as video/mp4 through a content URI from FileProvider; the authority is the
     * package name plus ".provider" and must match a declared provider, otherwise getUriForFile
     * throws.
     */
    public void share() {
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("video/mp4");
        File newFile = new File(path);
        actionIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile));
        startActivity(Intent.createChooser(actionIntent, "Share Video!"));
    }

    public void home() {
        onBackPressed();
    }

    /**
     * Asks for confirmation: only YES deletes the file and goes home, NO just closes the dialog.
     */
    public void delete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the alert dialog title
        builder.setTitle("Confirm Delete...");

        // Display a message on alert dialog
        builder.setMessage("Are you sure you want delete this?");

        // If the user clicks on the positive button
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deleteDir(new File(path));
                        // Leaves through the home flow, so the listing screen that still shows the
                        // deleted file is finished instead of resumed.
                        onBackPressed();
                    }
                });

        // If the user clicks on the negative button
        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Deletes a file, or a folder depth-first: each child first, stopping and returning false at
     * the first failure, then the folder itself. For a plain file this is just File.delete.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }


    /**
     * Acts as return-to-home: finishes the listing screen, this screen and the current
     * MainActivity, then starts a new MainActivity, so the user lands on a fresh main screen and
     * not the earlier one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (CreationActivity.my_work_activity != null) {
            CreationActivity.my_work_activity.finish();
        }

        if (finalActivity != null) {
            finalActivity.finish();
        }

        if (MainActivity.mainActivity != null)
            MainActivity.mainActivity.finish();

        Intent intent = new Intent(FinalActivity.this, MainActivity.class);
        startActivity(intent);

        finish();

    }

    /**
     * Formats milliseconds as minutes:seconds with two digits each; minutes are not wrapped at 60.
     * Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Stops position polling together with playback, so the seek bar keeps its place and PlayVideo
     * later resumes from it.
     */
    private void PauseVideo() {
        final_videoview.pause();
        handler.removeCallbacks(final_seekrunnable);
        final_btnPlayVideo.setBackgroundResource(R.drawable.btn_play);
        isPlay = false;
    }

    /**
     * While playing, writes the position to the bar and label and reposts itself every 500 ms; a
     * position equal to duration resets the bar and labels and stops. Once the view is no longer
     * playing, it shows the full duration and stops polling.
     */
    Runnable final_seekrunnable = new Runnable() {

        @Override
        public void run() {
            if (final_videoview.isPlaying()) {
                int currentPosition = final_videoview.getCurrentPosition();
                final_seekbarVideo.setProgress(currentPosition);

                try {
                    final_tvStartVideo.setText("" + formatTimeUnit(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                } // end catch

                if (currentPosition == duration) {
                    final_seekbarVideo.setProgress(0);
                    final_btnPlayVideo.setBackgroundResource(R.drawable.btn_play);
                    final_tvStartVideo.setText("00:00");
                    handler.removeCallbacks(final_seekrunnable);
                } else {
                    handler.postDelayed(final_seekrunnable, 500);
                } //end else

            } else {
                final_seekbarVideo.setProgress(duration);
                try {
                    final_tvStartVideo.setText("" + formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                handler.removeCallbacks(final_seekrunnable);
            }

        }
    };

    private void PlayVideo() {

        duration = final_videoview.getDuration();

        // setVideoURI clears a pending seek, so the saved position is set after it.
        final_videoview.setVideoURI(Uri.parse(path));
        // Resumes from the seek bar progress, so pause then play continues at the same spot; the
        // bar starts at 0 on first play.
        final_videoview.seekTo(final_seekbarVideo.getProgress());
        final_videoview.start();
        final_btnPlayVideo.setBackgroundResource(R.drawable.btn_pause);
        isPlay = true;
        // Removes the system media controller; this screen drives playback with its own seek bar
        // and button.
        final_videoview.setMediaController(null);

        // Listeners are set again on every PlayVideo call, replacing the previous ones.
        final_videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {

                    duration = final_videoview.getDuration();

                    // Seek bar units are milliseconds, matching getCurrentPosition and seekTo.
                    final_seekbarVideo.setMax(duration);
                    // Starts position polling shortly after preparation.
                    handler.postDelayed(final_seekrunnable, 200);

                    final_tvStartVideo.setText("00:00");


                    try {
                        final_tvEndVideo.setText("" + formatTimeUnit(duration));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } // end catch


                } catch (Exception e) {
                    e.printStackTrace();
                } // end catch
            }
        });


        final_seekbarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek; setProgress calls from the runnable also fire this
                // callback and must not move playback.
                if (fromUser) {
                    final_videoview.seekTo(progress);
                }

            }
        });


        // At the end, resets the bar, the label and the flag to the start, so the next tap plays
        // from 0.
        final_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                final_videoview.seekTo(100);
                final_btnPlayVideo.setBackgroundResource(R.drawable.btn_play);
                isPlay = false;
                final_videoview.seekTo(0);
                final_seekbarVideo.setProgress(0);
                final_tvStartVideo.setText("00:00");
                handler.removeCallbacks(final_seekrunnable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
