/*
 * Plays a video file whose path arrives in the "videopath" intent extra, with a single button
 * toggling play and pause and a seek bar kept in step with playback. PlayVideo and PauseVideo
 * share the isPlay flag, the seek bar position and the main-thread handler that runs seekrunnable.
 * Once the player is prepared, seekrunnable polls the position and updates the bar and
 * elapsed-time label until playback stops. Bottom bar buttons pause playback, then either share
 * the file through a FileProvider URI or open another screen, show an interstitial ad and close
 * this one.
 */
package com.evvalio.music;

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
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoViewActivity extends AppCompatActivity {
    Intent intent;
    /**
     * Filesystem path of the video, used both as the playback URI and as the File shared through
     * the FileProvider.
     */
    String Video_path;
    /**
     * Length of the video in milliseconds, refreshed when the player is prepared; it is also the
     * seek bar maximum.
     */
    int duration;
    VideoView display_videoView;
    Button btnPlayVideo;
    TextView tvStartVideo,tvEndVideo;
    SeekBar seekbar;
    /**
     * True while playback was last started by this screen; the play button uses it to decide
     * between PlayVideo and PauseVideo.
     */
    Boolean  isPlay = false;
    LinearLayout home_layout,share_layout,mywork_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_music_video_view);
        Banner startAppBanner = new Banner(this);
        startAppBanner.setAdTag("top_banner");

        display_videoView = findViewById(R.id.display_videoView);
        btnPlayVideo = findViewById(R.id.btnPlayVideo);
        seekbar=findViewById(R.id.seekbarVideo);
        tvStartVideo=findViewById(R.id.tvStartVideo);
        tvEndVideo=findViewById(R.id.tvEndVideo);
        home_layout=findViewById(R.id.home_layout);
        share_layout=findViewById(R.id.share_layout);
        mywork_layout=findViewById(R.id.mywork_layout);

        intent=getIntent();
        Video_path=intent.getStringExtra("videopath");

        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isPlay)
                {
                    PlayVideo();
                }
                else
                {
                    PauseVideo();
                }
            }
        });

        // Called from onCreate, which already runs on the UI thread, so the video starts playing
        // as soon as the screen opens.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                PlayVideo();
            }
        });

        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PauseVideo();
                Intent i=new Intent(VideoViewActivity.this, MainActivity.class);
                startActivity(i);
                StartAppAd.showAd(VideoViewActivity.this);
                finish();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PauseVideo();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");

                File videoFileToShare = new File(Video_path);

                // getUriForFile needs a provider declared with authority package name plus
                // ".provider" whose paths cover this file; otherwise it throws.
                Uri uri = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", videoFileToShare);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Video!"));

            }
        });

        mywork_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(VideoViewActivity.this, CreationActivity.class);
                startActivity(i);
                StartAppAd.showAd(VideoViewActivity.this);
                finish();
            }
        });


    }

    /**
     * Removing the polling callback stops seekrunnable from overwriting the bar while paused, so
     * the bar keeps the paused position for the next PlayVideo.
     */
    private void PauseVideo() {
        display_videoView.pause();
        handler.removeCallbacks(seekrunnable);
        btnPlayVideo.setBackgroundResource(R.drawable.btn_play);
        isPlay=false;
    }

    /**
     * Each call reloads the video from its path and re-registers all listeners, replacing the ones
     * set by earlier calls.
     */
    private void PlayVideo() {

        duration = display_videoView.getDuration();

        // setVideoURI clears a pending seek, so the saved position is set after it.
        display_videoView.setVideoURI(Uri.parse(Video_path));
        // Resumes from the seek bar position, so after a pause at 42000 ms playback restarts at
        // 42000; after completion the bar is 0 and it starts over.
        display_videoView.seekTo(seekbar.getProgress());
        display_videoView.start();
        btnPlayVideo.setBackgroundResource(R.drawable.btn_pause);
        isPlay=true;

        display_videoView.setMediaController(null);
        display_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(final MediaPlayer mp)
            {
                try
                {
                    duration = display_videoView.getDuration();
                    seekbar.setMax(duration);
                    // The first position poll is 200 ms after preparation; seekrunnable then
                    // reschedules itself every 500 ms.
                    handler.postDelayed(seekrunnable, 200);
                    tvStartVideo.setText("00:00");
                    try
                    {
                        tvEndVideo.setText(""+formatTimeUnit(duration));
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
            {
                // Only user drags seek the video; the progress that seekrunnable sets also fires
                // this callback and must not seek back.
                if(fromUser)
                    display_videoView.seekTo(progress);
            }
        });
        display_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                display_videoView.seekTo(100);
                btnPlayVideo.setBackgroundResource(R.drawable.btn_play);
                isPlay=false;
                display_videoView.seekTo(0);
                seekbar.setProgress(0);
                tvStartVideo.setText("00:00");
                handler.removeCallbacks(seekrunnable);

            }
        });
    }
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread and may touch views.
     */
    Handler handler=new Handler();
    Runnable seekrunnable=new Runnable()
    {
        @Override
        public void run()
        {
            if (display_videoView.isPlaying())
            {
                int mCurrentPosition = display_videoView.getCurrentPosition();
                seekbar.setProgress(mCurrentPosition);
                try
                {
                    tvStartVideo.setText(""+formatTimeUnit(mCurrentPosition));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // Exact equality with the prepared duration resets the controls and stops polling;
                // otherwise the next poll is scheduled.
                if(mCurrentPosition==duration)
                {
                    seekbar.setProgress(0);
                    btnPlayVideo.setBackgroundResource(R.drawable.btn_play);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                }
                else
                {
                    handler.postDelayed(seekrunnable, 500);
                }
            }
            else
            {
                // Once the view stops playing, the bar and elapsed label jump to the full duration
                // and polling ends until PlayVideo is called again.
                seekbar.setProgress(duration);
                try
                {
                    tvStartVideo.setText(""+formatTimeUnit(duration));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                handler.removeCallbacks(seekrunnable);

            }
        }
    };
    //this will convert time in minut and seconds format
    public static String formatTimeUnit(long TimeInMilliSecond) throws ParseException
    {
        // Minutes are not wrapped at an hour: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
        // "02:05", and 3725000 ms gives "62:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(TimeInMilliSecond),
                TimeUnit.MILLISECONDS.toSeconds(TimeInMilliSecond) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(TimeInMilliSecond)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
