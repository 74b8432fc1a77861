/*
 * Robolectric checks of the home screen's recording list. With files, it shows the newest one plus
 * a summary row; without any, it shows a message instead.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Returns the text of the view with textId inside the list row at position.
     */
    static String rowText(RecyclerView list, int position, int textId) {
        return ((TextView) TestSupport.row(list, position).findViewById(textId)).getText().toString();
    }

    @Test
    public void listsTheNewestRecordingAndSeeAll() throws Exception {
        // The third argument grows with i. The assertions expect file 3 first and all three files
        // counted in a single See All row.
        for (int i = 1; i <= 3; i++) {
            TestSupport.recording("VideoCallRecorder", "REC_VID_CALL_" + i + ".mp4", i * 100_000L);
        }
        HomeActivity activity = TestSupport.startHome().get();

        RecyclerView list = activity.findViewById(R.id.recorded_video_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("REC_VID_CALL_3.mp4", rowText(list, 0, R.id.tv_video_name));
        assertEquals("See All (3 items)", rowText(list, 1, R.id.info_text));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_message).getVisibility());
    }

    @Test
    public void showsTheMessageWithoutRecordings() throws Exception {
        HomeActivity activity = TestSupport.startHome().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_message).getVisibility());
    }
}
