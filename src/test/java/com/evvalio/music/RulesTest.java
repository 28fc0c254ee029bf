/*
 * Checks two helpers directly: how a song path becomes the name shown at home, and how a
 * saved-video folder is deleted with everything inside it.
 */
package com.evvalio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The rules the jobs rest on: the song's file name shown at home, and removing a saved video.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void substringAfterLastGivesTheTextAfterTheLastSeparator() {
        assertEquals("b.mp3", Apphelper.substringAfterLast("/a/x/b.mp3", "/"));
        // A trailing separator gives an empty name, and so does a path with no separator at all.
        assertEquals("", Apphelper.substringAfterLast("/a/x/", "/"));
        assertEquals("", Apphelper.substringAfterLast("b.mp3", "/"));
        assertEquals("", Apphelper.substringAfterLast("", "/"));
    }

    @Test
    public void deleteDirRemovesAFolderWithItsFiles() throws Exception {
        File folder = temp.newFolder("ChangeMusic");
        new File(folder, "one.mp4").createNewFile();
        new File(folder, "inner").mkdir();
        new File(folder, "inner/two.mp4").createNewFile();
        // Built without setup, so onCreate never runs and deleteDir is tested by itself.
        FinalActivity saved = Robolectric.buildActivity(FinalActivity.class).get();
        // Nested folders and files are removed too, and the call reports true.
        assertTrue(saved.deleteDir(folder));
        assertFalse(folder.exists());
        // Once the folder is gone, a second call reports false.
        assertFalse(saved.deleteDir(folder));
    }
}
