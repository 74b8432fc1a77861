/*
 * Robolectric tests for the screen that lists saved recordings in two tabs, one for recorded
 * videos and one for edited videos. Each test creates empty recordings under Downloads with
 * TestSupport.recording, giving each file a modification time. It then launches
 * RecordedVideoListActivity with openList and gets each tab's RecyclerView from tab. From there it
 * drives rows through TestSupport.row and rowMenu. Results are read back as intents caught by the
 * ShadowActivity, files on disk, adapter counts and row names. openList has to run before tab,
 * because tab reads the activity field that openList sets.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvimex.recordcall.fragment.EditedListFragment;
import com.ralvimex.recordcall.fragment.ListBaseFragment;
import com.ralvimex.recordcall.fragment.RecordedListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordedVideoListActivityTest {

    private RecordedVideoListActivity activity;

    private RecordedVideoListActivity openList() {
        // setup() takes the activity through create, start and resume, so both tab fragments have
        // views by the time tab looks for them.
        activity = Robolectric.buildActivity(RecordedVideoListActivity.class).setup().get();
        return activity;
    }

    /** The list of the tab holding the given fragment, once its files are read. */
    private RecyclerView tab(Class<? extends ListBaseFragment> type) throws InterruptedException {
        // The first attached fragment that is an instance of the requested class wins; if none
        // matches, an AssertionError naming the class is thrown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                View progress = fragment.getView().findViewById(R.id.progress);
                // The folder is read off the main thread, and the progress view is hidden once the
                // result is posted back. Waiting for GONE means the adapter already holds the
                // files.
                TestSupport.until(() -> progress.getVisibility() == View.GONE);
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Reuses the home tests' row reader, so a row's name is the text of its tv_video_name view.
     */
    static String name(RecyclerView list, int position) {
        return HomeActivityTest.rowText(list, position, R.id.tv_video_name);
    }

    /** Opens a row's menu and clicks one of its items. */
    static void rowMenu(RecyclerView list, int position, String item) {
        // The popup opens from the row's item_settings view, and clickPopupItem then picks the
        // menu entry by its title, such as "Share".
        TestSupport.row(list, position).findViewById(R.id.item_settings).performClick();
        TestSupport.clickPopupItem(item);
    }

    @Test
    public void listsBothFoldersAndPlaysSharesEditsAndDeletesARow() throws Exception {
        // The modification times 100_000 and 200_000 make REC_VID_CALL_2 the newer file, so the
        // newest-first ordering checked below puts it in row 0.
        File older = TestSupport.recording(HomeActivity.SAVE_FILE_PATH, "REC_VID_CALL_1.mp4", 100_000L);
        File newer = TestSupport.recording(HomeActivity.SAVE_FILE_PATH, "REC_VID_CALL_2.mp4", 200_000L);
        TestSupport.recording(HomeActivity.EDITED_FILE_PATH, "EDITED_VID_CALL_1.mp4", 300_000L);
        openList();
        RecyclerView recorded = tab(RecordedListFragment.class);
        RecyclerView edited = tab(EditedListFragment.class);
        assertEquals(2, recorded.getAdapter().getItemCount());
        assertEquals("REC_VID_CALL_2.mp4", name(recorded, 0));
        assertEquals(1, edited.getAdapter().getItemCount());
        assertEquals("EDITED_VID_CALL_1.mp4", name(edited, 0));
        ShadowActivity screen = shadowOf(activity);

        // A plain tap on a row opens PlayVideoActivity, with the file path in the "VIDEO_LINK"
        // extra.
        TestSupport.row(recorded, 0).performClick();
        Intent play = screen.getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getPath(), play.getStringExtra("VIDEO_LINK"));

        rowMenu(recorded, 0, "Share");
        // The started intent carries the actual share intent in its EXTRA_INTENT extra, so the
        // stream is read from that inner intent, not from the outer one.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + newer.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        rowMenu(recorded, 0, "Edit");
        Intent edit = screen.getNextStartedActivity();
        assertEquals(RecordEditVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newer.getPath(), edit.getStringExtra("VIDEO_LINK"));

        // Row 1 is the older file, so deleting it removes REC_VID_CALL_1 from disk and leaves
        // REC_VID_CALL_2 alone in row 0.
        rowMenu(recorded, 1, "Delete");
        assertFalse(older.exists());
        assertEquals(1, recorded.getAdapter().getItemCount());
        assertEquals("REC_VID_CALL_2.mp4", name(recorded, 0));
    }

    @Test
    public void emptyTabsShowTheirMessagesAndTheRecordedOneClosesTheScreen() throws Exception {
        openList();
        RecyclerView recorded = tab(RecordedListFragment.class);
        tab(EditedListFragment.class);
        // The empty-state message sits beside the RecyclerView in the fragment's layout, so it is
        // found through the list's parent.
        TextView recordedMessage = ((View) recorded.getParent()).findViewById(R.id.no_data_message);
        assertEquals(View.VISIBLE, recordedMessage.getVisibility());
        // the banner of the ad stand-in never loads: its container stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());

        // Clicking the recorded tab's empty message is expected to finish the whole activity.
        recordedMessage.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingRowsUpdatesTheRunningHomeList() throws Exception {
        // The times 100_000, 200_000 and 300_000 give the newest-first order REC_VID_CALL_3,
        // REC_VID_CALL_2, REC_VID_CALL_1.
        for (int i = 1; i <= 3; i++) {
            TestSupport.recording(HomeActivity.SAVE_FILE_PATH, "REC_VID_CALL_" + i + ".mp4", i * 100_000L);
        }
        // The home screen is started first and stays running, so its list can show what the list
        // screen's deletions change.
        HomeActivity home = TestSupport.startHome().get();
        RecyclerView homeList = home.findViewById(R.id.recorded_video_recycler_view);
        // Row 1 of the home list holds the "See All" entry, whose count covers all three files.
        assertEquals("See All (3 items)", HomeActivityTest.rowText(homeList, 1, R.id.info_text));
        openList();
        RecyclerView recorded = tab(RecordedListFragment.class);

        // a row other than the first: the home list's "See All" count goes down
        rowMenu(recorded, 1, "Delete");
        // Row 1 of the recorded tab is REC_VID_CALL_2, which the home list does not show, so only
        // its count falls from 3 to 2.
        assertEquals("See All (2 items)", HomeActivityTest.rowText(homeList, 1, R.id.info_text));

        // the first row, the newest, which the home list shows: the home list is read again
        rowMenu(recorded, 0, "Delete");
        // Deleting REC_VID_CALL_3 makes the home list read its folder again in the background, so
        // the test waits until row 0 shows REC_VID_CALL_1. The count then reads in the singular.
        TestSupport.until(() -> "REC_VID_CALL_1.mp4".equals(HomeActivityTest.rowText(homeList, 0, R.id.tv_video_name)));
        assertEquals("See All (1 item)", HomeActivityTest.rowText(homeList, 1, R.id.info_text));
    }
}
