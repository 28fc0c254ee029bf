/*
 * Drives the app through Robolectric from the home screen outward. Each test taps a control, takes
 * the intent that the screen started, and builds the next activity from that intent, so screens
 * are reached the way a user reaches them. Media rows are inserted per test into the stub media
 * store. Saved videos are empty files made in a folder that the my-work grid reads. Results travel
 * between screens through static fields in MainActivity and Apphelper, so the assertions check
 * those fields directly.
 */
package com.evvalio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Each job of the app, tapped through from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Application context, used to insert media rows and to find the app's private folders.
     */
    Context app = RuntimeEnvironment.getApplication();
    MainActivity home;
    CreationActivity work;

    @Before
    public void setUp() {
        // Makes any AsyncTask's background work run at once on the calling thread, so loads finish
        // within setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered again before each test; a new provider opens a new in-memory database, so
        // rows from one test don't reach another.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // setup() runs create, start and resume, so onCreate has already set
        // MainActivity.mainActivity.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the view and then takes the next started intent off the activity's queue, or null if
     * none was started. A later call therefore sees only the intents that came after.
     */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Gives the resource id the background drawable was built from, which tells the play icon from
     * the pause icon.
     */
    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    Uri insert(Uri table, String path, String title, int duration) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.TITLE, title);
        row.put(MediaStore.MediaColumns.DURATION, duration);
        return app.getContentResolver().insert(table, row);
    }

    /**
     * Creates an empty file under <app_name>/ChangeMusic in the app-private folder, the one the
     * grid lists when external storage is removed.
     */
    File saveVideo(String name) throws Exception {
        File folder = new File(app.getDir(app.getString(R.string.app_name), Context.MODE_PRIVATE), "ChangeMusic");
        folder.mkdirs();
        File video = new File(folder, name);
        video.createNewFile();
        return video;
    }

    /**
     * Keeps the built screen in work, so later checks can see whether it finished.
     */
    CreationActivity openMyWork() {
        return work = Robolectric.buildActivity(CreationActivity.class, tap(home, R.id.btn_my_work)).setup().get();
    }

    /**
     * Opens the first grid cell, so at least one saved video must exist first.
     */
    FinalActivity openSaved() {
        RecyclerView grid = openMyWork().findViewById(R.id.rv_change_audio);
        grid.getChildAt(0).performClick();
        return Robolectric.buildActivity(FinalActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
    }

    /**
     * Hands the row URI back as the picker's OK result, which makes home query that row and start
     * the player.
     */
    VideoViewActivity pickVideo(Uri row) {
        Intent pick = tap(home, R.id.btn_pick_video);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        return Robolectric.buildActivity(VideoViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * The share control must start a chooser whose inner intent streams a content URI from the
     * app's provider, not a raw file path.
     */
    static void assertSharesContentUri(Activity activity, int shareId, File video) {
        Intent chooser = tap(activity, shareId);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.evvalio.music.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/ChangeMusic/" + video.getName()));
    }

    /**
     * Deleting and going home both finish the saved-video screen, the grid and the old home, and
     * start a new MainActivity.
     */
    void assertFreshHome(FinalActivity saved) {
        assertTrue(saved.isFinishing());
        assertTrue(work.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), screen(shadowOf(saved).getNextStartedActivity()));
    }

    @Test
    public void homeControlsStartTheirScreens() {
        assertEquals(home, MainActivity.mainActivity);
        Intent pick = tap(home, R.id.btn_pick_video);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled pick with null data must start nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent song = tap(home, R.id.btn_choose_song);
        assertEquals(SongsActivity.class.getName(), screen(song));
        Apphelper.selected_audiopath = "/sdcard/Music/first.mp3";
        shadowOf(home).receiveResult(song, Activity.RESULT_OK, new Intent());
        assertEquals("first.mp3", text(home, R.id.txt_song));
        Apphelper.selected_audiopath = "/sdcard/Music/second.mp3";
        // A cancelled song pick keeps the old name, even though the stored path has changed.
        shadowOf(home).receiveResult(song, Activity.RESULT_CANCELED, null);
        assertEquals("first.mp3", text(home, R.id.txt_song));

        assertEquals(CreationActivity.class.getName(), screen(tap(home, R.id.btn_my_work)));
    }

    @Test
    public void songListShowsZToAAndReturnsTheTappedSong() {
        // Durations are in milliseconds: 3725000 is 3725 s, shown as 01:02:05; 61000 shows as
        // 00:01:01.
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/music/alpha.mp3", "Alpha", 5000);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/music/zulu.mp3", "Zulu", 3725000);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/music/mike.mp3", "Mike", 61000);
        Intent request = tap(home, R.id.btn_choose_song);
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, request).setup().get();
        RecyclerView list = songs.findViewById(R.id.recyclerview_audio_list);
        // Lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            rows[i] = ((TextView) row.findViewById(R.id.song_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_time)).getText();
        }
        // Rows come back sorted by title from Z to A, with each duration as HH:MM:SS.
        assertEquals("[Zulu 01:02:05, Mike 00:01:01, Alpha 00:00:05]", Arrays.toString(rows));

        // In descending order, child 1 is Mike, so its path and duration must land in Apphelper.
        list.getChildAt(1).performClick();
        assertEquals("/music/mike.mp3", Apphelper.selected_audiopath);
        assertEquals(61000, Apphelper.selected_audioduration);
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        assertTrue(songs.isFinishing());
        // Feeds the song screen's own result back to home, as the framework would.
        shadowOf(home).receiveResult(request, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        assertEquals("mike.mp3", text(home, R.id.txt_song));
    }

    @Test
    public void noSongsShowsTheEmptyText() {
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, tap(home, R.id.btn_choose_song)).setup().get();
        assertEquals(View.VISIBLE, songs.findViewById(R.id.emty_text).getVisibility());
        assertEquals(View.INVISIBLE, songs.findViewById(R.id.recyclerview_audio_list).getVisibility());

        // With no provider behind "media", the query finds nothing and the empty text still shows.
        ShadowContentResolver.registerProviderInternal("media", null);
        songs = Robolectric.buildActivity(SongsActivity.class, tap(home, R.id.btn_choose_song)).setup().get();
        assertEquals(View.VISIBLE, songs.findViewById(R.id.emty_text).getVisibility());
    }

    @Test
    public void pickedVideoRowOpensThePlayerWithItsPath() {
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/movies/first.mp4", "First", 1000);
        // The second row is picked so the test proves the lookup goes by the row's id and not to
        // the first row.
        Uri second = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/movies/second.mp4", "Second", 2000);
        VideoViewActivity player = pickVideo(second);
        assertEquals("/movies/second.mp4", player.getIntent().getStringExtra("videopath"));
        assertEquals("/movies/second.mp4", shadowOf((VideoView) player.findViewById(R.id.display_videoView)).getVideoURIString());
    }

    @Test
    public void myWorkGridListsSavedVideosWithStorageMountedOrRemoved() throws Exception {
        String name = app.getString(R.string.app_name);
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            // When storage is mounted the grid reads the public folder; when it is removed, the
            // app-private one.
            File folder = new File(state.equals(Environment.MEDIA_MOUNTED)
                    ? Environment.getExternalStoragePublicDirectory(name)
                    : app.getDir(name, Context.MODE_PRIVATE), "ChangeMusic");
            folder.mkdirs();
            new File(folder, "one.mp4").createNewFile();
            new File(folder, "two.mp4").createNewFile();

            RecyclerView grid = openMyWork().findViewById(R.id.rv_change_audio);
            assertEquals(View.GONE, work.findViewById(R.id.nodata).getVisibility());
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            grid.getChildAt(1).performClick();
            Intent open = shadowOf(work).getNextStartedActivity();
            assertEquals(FinalActivity.class.getName(), screen(open));
            // Which file sits in cell 1 is not fixed, so either path is accepted.
            assertTrue(Arrays.asList(folder + "/one.mp4", folder + "/two.mp4").contains(open.getStringExtra("videopath")));
        }
    }

    @Test
    public void myWorkShowsNodataForAMissingOrEmptyFolder() {
        assertEquals(View.VISIBLE, openMyWork().findViewById(R.id.nodata).getVisibility());
        // The second opening finds the folder present but empty, and must still show nodata.
        new File(CreationActivity.destination, "ChangeMusic").mkdirs();
        assertEquals(View.VISIBLE, openMyWork().findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void savedVideoPlaysPausesAndSeeks() throws Exception {
        File video = saveVideo("saved.mp4");
        FinalActivity saved = openSaved();
        VideoView view = saved.findViewById(R.id.final_videoview);
        SeekBar bar = saved.findViewById(R.id.final_seekbarVideo);
        assertEquals(video.getPath(), shadowOf(view).getVideoURIString());
        shadowOf(view).setDuration(125000);
        // The shadow never prepares the video itself, so the prepared callback is called by hand;
        // 125000 ms is 125 s, shown as 02:05.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(125000, bar.getMax());
        assertEquals("02:05", text(saved, R.id.final_tvEndVideo));

        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 65000, true);
        // Half a second of main-looper time lets the screen's progress update run; 65000 ms shows
        // as 01:05.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(65000, bar.getProgress());
        assertEquals("01:05", text(saved, R.id.final_tvStartVideo));

        assertTrue(view.isPlaying());
        assertEquals(R.drawable.btn_pause, background(saved, R.id.final_btnPlayVideo));
        // Tapping the video toggles playback and swaps the button between the pause and play
        // icons.
        view.performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.btn_play, background(saved, R.id.final_btnPlayVideo));
        view.performClick();
        assertTrue(view.isPlaying());
        assertEquals(R.drawable.btn_pause, background(saved, R.id.final_btnPlayVideo));
    }

    @Test
    public void savedVideoSharesAContentUri() throws Exception {
        File video = saveVideo("saved.mp4");
        FinalActivity saved = openSaved();
        assertSharesContentUri(saved, R.id.share_layout, video);
        // Sharing must pause playback.
        assertFalse(((VideoView) saved.findViewById(R.id.final_videoview)).isPlaying());
    }

    @Test
    public void deleteAsksThenNoKeepsAndYesRemovesTheFile() throws Exception {
        File video = saveVideo("saved.mp4");
        FinalActivity saved = openSaved();
        saved.findViewById(R.id.delete_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete...", shadowOf(dialog).getTitle());
        // "No" must keep both the file and the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        assertFalse(saved.isFinishing());

        saved.findViewById(R.id.delete_layout).performClick();
        // "Yes" removes the file and returns to a fresh home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertFreshHome(saved);
    }

    @Test
    public void savedVideoHomeReturnsToAFreshHomeScreen() throws Exception {
        saveVideo("saved.mp4");
        FinalActivity saved = openSaved();
        saved.findViewById(R.id.home_layout).performClick();
        assertFreshHome(saved);
    }

    @Test
    public void videoPlayerPlaysPausesSharesAndLeaves() throws Exception {
        File video = saveVideo("picked.mp4");
        Uri row = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getPath(), "Picked", 3000);
        VideoViewActivity player = pickVideo(row);
        VideoView view = player.findViewById(R.id.display_videoView);
        shadowOf(view).setDuration(3000);
        // 3000 ms is 3 s, shown as 00:03.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(3000, ((SeekBar) player.findViewById(R.id.seekbarVideo)).getMax());
        assertEquals("00:03", text(player, R.id.tvEndVideo));
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.btn_play, background(player, R.id.btnPlayVideo));
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(view.isPlaying());
        assertEquals(R.drawable.btn_pause, background(player, R.id.btnPlayVideo));

        assertSharesContentUri(player, R.id.share_layout, video);
        assertEquals(CreationActivity.class.getName(), screen(tap(player, R.id.mywork_layout)));
        assertTrue(player.isFinishing());

        // The first player has finished, so the same row is picked again to get a new one.
        player = pickVideo(row);
        assertEquals(MainActivity.class.getName(), screen(tap(player, R.id.home_layout)));
        assertTrue(player.isFinishing());
    }
}
