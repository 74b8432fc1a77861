/*
 * Checks the settings screen. Each choice cell opens a list dialog, and picking a row stores the
 * value and updates the cell's text. An over-large resolution is refused.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordSettingsActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private final RecordSettingsActivity activity =
            Robolectric.buildActivity(RecordSettingsActivity.class).setup().get();
    private final SharePreferenceUtils prefs = SharePreferenceUtils.getInstance();

    /** Taps a cell, then a row of the choice dialog that it opens. */
    private void choose(int cellId, int row) {
        activity.findViewById(cellId).performClick();
        // Lets the dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SpinnerItemDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.spinner_recycler_view);
        TestSupport.row(list, row).performClick();
        // Runs the main-thread work that the click left pending before the assertions read
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesAndShowsEachChoice() {
        // the 320x470 screen is not in quality_array, so it is offered first: 720x1280 is row 2
        choose(R.id.video_quality_cell, 2);
        // A default of -1 makes a missing write fail the assertion.
        assertEquals(720, prefs.getIntPref(activity, KeyConstant.KEY_VIDEO_WIDTH, -1));
        assertEquals(1280, prefs.getIntPref(activity, KeyConstant.KEY_VIDEO_HEIGHT, -1));
        assertEquals("720x1280", text(R.id.vid_quality_text));

        choose(R.id.audio_source_cell, 2);
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, prefs.getAudioSource(activity));
        assertEquals("Voice Call", text(R.id.audio_source_text));

        choose(R.id.frame_rate_cell, 1);
        assertEquals(24, prefs.getIntPref(activity, KeyConstant.KEY_FRAME_RATE, -1));
        assertEquals("24 fps", text(R.id.frame_rate_text));

        choose(R.id.recording_delay_cell, 0);
        // Row 0 is stored as -1 and shown as None. The default of 3 differs from it, so the write
        // is really checked.
        assertEquals(-1, prefs.getIntPref(activity, KeyConstant.KEY_RECORDING_DELAY, 3));
        assertEquals("None", text(R.id.recording_delay_text));

        // A tap on the switch stores false, while true is the default passed to the getter.
        activity.findViewById(R.id.sound_switch).performClick();
        assertFalse(prefs.getBooleanPref(activity, KeyConstant.KEY_SOUND_ENABLE_DISABLE, true));
    }

    @Test
    public void refusesAResolutionTooHighForTheScreen() {
        // Row 4 is a resolution above what the 320x470 screen allows.
        choose(R.id.video_quality_cell, 4);

        assertEquals(activity.getString(R.string.not_supported_resolution), ShadowToast.getTextOfLatestToast());
        // The earlier screen-sized choice stays stored and shown.
        assertEquals(320, prefs.getIntPref(activity, KeyConstant.KEY_VIDEO_WIDTH, -1));
        assertEquals("320x470", text(R.id.vid_quality_text));
    }
}
