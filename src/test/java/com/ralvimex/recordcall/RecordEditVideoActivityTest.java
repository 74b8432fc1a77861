/*
 * Runs the trim editor on a bundled three-second clip. A range of 1 s to 2 s must produce one new
 * MP4 with both tracks about a second long, and a reversed range must write nothing.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.SeekBar;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ralvimex.recordcall.localdb.SavedVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class RecordEditVideoActivityTest {

    /**
     * The folder where edited files are expected, under the public Downloads directory.
     */
    private final File editedFolder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), HomeActivity.EDITED_FILE_PATH);

    /** Opens the editor on a 3 s clip (sync samples every 0.5 s) as the row's Edit item does. */
    private RecordEditVideoActivity openEditor(int startMs, int endMs) throws Exception {
        // Creates the recording file through TestSupport, then overwrites it with the clip from
        // the test resources.
        File clip = TestSupport.recording(HomeActivity.SAVE_FILE_PATH, "REC_VID_CALL_1.mp4", 0);
        try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the editor the way the app does: the static starter runs from a plain activity,
        // and the intent it started is handed to Robolectric.
        RecordEditVideoActivity.startRecordEditVideoActivity(list,
                SavedVideo.getInstance().getSavedVideos(clip.getParentFile(), false).get(0));
        RecordEditVideoActivity editor = Robolectric.buildActivity(RecordEditVideoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        SeekBar start = editor.findViewById(R.id.start_seek_bar);
        SeekBar end = editor.findViewById(R.id.end_seek_bar);
        // The length as read from the clip's longest track, allowed to differ by 200 ms either
        // way.
        assertEquals(3000, end.getMax(), 200);
        // Set from code, so onProgressChanged updates the labels without seeking.
        start.setProgress(startMs);
        end.setProgress(endMs);
        editor.findViewById(R.id.save_btn).performClick();
        return editor;
    }

    @Test
    public void savesTheChosenSecondAsANewMp4() throws Exception {
        RecordEditVideoActivity editor = openEditor(1000, 2000);
        // Saving runs on a worker thread and finishes the screen only on success, so the test
        // waits for that.
        TestSupport.until(editor::isFinishing);

        File[] edited = editedFolder.listFiles();
        assertEquals(1, edited.length);
        assertTrue(edited[0].getName().matches("EDITED_VID_CALL_\\d+\\.mp4"));
        Movie movie = MovieCreator.build(edited[0].getPath());
        assertEquals(2, movie.getTracks().size());
        for (Track track : movie.getTracks()) {
            // 1.0 s and 2.0 s are sync points of the clip, so each track is cut to about one
            // second.
            assertEquals(1.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.15);
        }
        assertEquals(editor.getString(R.string.edit_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndBeforeTheStartWritesNothing() throws Exception {
        RecordEditVideoActivity editor = openEditor(2000, 1000);

        // The range check runs before any thread starts, so the toast is present right after the
        // click.
        assertEquals(editor.getString(R.string.edit_wrong_range), ShadowToast.getTextOfLatestToast());
        String[] edited = editedFolder.list();
        assertTrue(edited == null || edited.length == 0);
    }
}
