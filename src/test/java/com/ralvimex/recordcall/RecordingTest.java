/*
 * Robolectric tests for starting and stopping a screen recording from HomeActivity. Each test
 * stores settings through SharePreferenceUtils and taps the record button with tapRecord. It then
 * answers the screen-capture request with TestSupport.captureAllowed or a cancel, and inspects the
 * MediaRecorder held in the activity's mMediaRecorder field through its Robolectric shadow. After
 * each path the KEY_IS_RECORDING preference, read by isRecording, shows whether the app believes
 * it is recording. The two nested shadows replace MediaRecorder's prepare or start with a throw. A
 * test picks one through @Config, which sends the start down its error-dialog path.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvimex.recordcall.fragment.ErrorFragmentDialog;
import com.ralvimex.recordcall.fragment.SpinnerItemDialog;
import com.ralvimex.recordcall.record.BackgroundService;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** A recorder that fails to prepare, as one whose audio source is taken does. */
    @Implements(MediaRecorder.class)
    public static class FailingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Replaces prepare on every MediaRecorder in tests that name this shadow, so recorder
         * setup fails before any capture request is made.
         */
        @Implementation
        @Override
        protected void prepare() {
            throw new IllegalStateException("audio source taken");
        }
    }

    /** A recorder that fails to start, as one whose audio source is taken does on some devices. */
    @Implements(MediaRecorder.class)
    public static class FailingToStartMediaRecorder extends ShadowMediaRecorder {
        /**
         * Lets prepare succeed but throws from start, so the failure comes after the capture has
         * been allowed.
         */
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("audio source taken");
        }
    }

    /**
     * JUnit builds a new instance for each test, so these are fetched against that test's
     * application; controller and home are filled in by tapRecord.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharePreferenceUtils prefs = SharePreferenceUtils.getInstance();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * Starts the home screen with permissions granted, clicks record, then idles the main looper
     * so that work the click posted, such as a dialog, has run before the caller checks.
     */
    private ShadowActivity tapRecord() throws InterruptedException {
        controller = TestSupport.startHome();
        home = controller.get();
        home.findViewById(R.id.start_record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home);
    }

    private ShadowMediaRecorder recorder() {
        // Reads the private field by reflection, so the helper depends on HomeActivity keeping the
        // name mMediaRecorder.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(home, "mMediaRecorder"));
    }

    private boolean isRecording() {
        // An unset flag reads as false, meaning not recording.
        return prefs.getBooleanPref(app, KeyConstant.KEY_IS_RECORDING, false);
    }

    @Test
    public void recordsWithTheStoredSettingsAfterTheCountdown() throws Exception {
        prefs.putIntPref(app, KeyConstant.KEY_RECORDING_DELAY, 3);
        prefs.setAudioSource(app, MediaRecorder.AudioSource.VOICE_CALL);
        prefs.putIntPref(app, KeyConstant.KEY_FRAME_RATE, 24);
        prefs.putIntPref(app, KeyConstant.KEY_BIT_RATE, 4);
        prefs.putIntPref(app, KeyConstant.KEY_VIDEO_WIDTH, 720);
        prefs.putIntPref(app, KeyConstant.KEY_VIDEO_HEIGHT, 1280);
        prefs.putStringPref(app, KeyConstant.KEY_VIDEO_FILE_TYPE, ".3gp");

        ShadowActivity screen = tapRecord();
        TextView countdown = home.findViewById(R.id.animation_text_view);
        // With a delay of 3 the countdown shows "3" first, and no capture request exists yet,
        // because that request only follows the countdown.
        assertEquals("3", countdown.getText().toString());
        assertNull(screen.getNextStartedActivityForResult());
        // 3500 ms covers the three-second countdown with room to spare, after which the countdown
        // view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(View.GONE, countdown.getVisibility());

        Intent service = screen.getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start intent, so the service is created and given a start
        // command by hand, with flags 0 and start id 1, to check that it goes to the foreground.
        BackgroundService backgroundService = Robolectric.buildService(BackgroundService.class, service)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(backgroundService).getLastForegroundNotification());

        ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
        // Request code 2 marks the screen-capture request; receiveResult sends the allowed answer
        // back to the activity as that request's result.
        assertEquals(2, capture.requestCode);
        screen.receiveResult(capture.intent, Activity.RESULT_OK, TestSupport.captureAllowed());

        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertNotNull(ReflectionHelpers.getField(home, "mVirtualDisplay"));
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
        assertEquals(24, recorder.getVideoFrameRate());
        // The stored bit rate of 4 is scaled by 1024 * 1024, so the encoder gets 4,194,304.
        assertEquals(4 * 1024 * 1024, recorder.getVideoEncodingBitRate());
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        // The output goes in a VideoCallRecorder folder, is named REC_VID_CALL_ plus digits and
        // underscores, and takes the stored ".3gp" extension; the path is the failure message.
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(".*/VideoCallRecorder/REC_VID_CALL_[0-9_]+\\.3gp"));
        assertTrue(isRecording());

        // leaving the app while recording posts the notification; coming back cancels it
        controller.pause();
        // The notification is posted under AppCompatParentActivity.NOTIFICATION_ID, and the check
        // after resume looks up that same id.
        assertNotNull(shadowOf(notifications).getNotification(AppCompatParentActivity.NOTIFICATION_ID));
        controller.resume();
        assertNull(shadowOf(notifications).getNotification(AppCompatParentActivity.NOTIFICATION_ID));
    }

    @Test
    public void noDelayStartsAtOnceAndSoundOffRecordsNoAudio() throws Exception {
        // A delay of -1 skips the countdown, so the countdown view is already hidden right after
        // the tap.
        prefs.putIntPref(app, KeyConstant.KEY_RECORDING_DELAY, -1);
        prefs.putBooleanPref(app, KeyConstant.KEY_SOUND_ENABLE_DISABLE, false);
        prefs.setAudioSource(app, MediaRecorder.AudioSource.MIC);

        ShadowActivity screen = tapRecord();
        assertEquals(View.GONE, home.findViewById(R.id.animation_text_view).getVisibility());
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, TestSupport.captureAllowed());
        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Both read 0 although MIC is stored, which shows that with sound turned off the stored
        // audio source is not applied.
        assertEquals(0, recorder.getAudioSource());
        assertEquals(0, recorder.getAudioEncoder());

        // A second tap on the same button stops the recording: the recorder returns to its initial
        // state and the flag is cleared.
        home.findViewById(R.id.start_record_btn).performClick();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        assertFalse(isRecording());
    }

    @Test
    public void aRefusedCaptureDeletesTheFile() throws Exception {
        prefs.putIntPref(app, KeyConstant.KEY_RECORDING_DELAY, -1);

        ShadowActivity screen = tapRecord();
        // With no delay the recorder already has its output path before the capture answer comes.
        // The shadow writes no file, so the test creates one to see whether it gets deleted.
        File output = new File(recorder().getOutputPath());
        output.createNewFile();
        // A cancelled capture result carries no data, hence the null intent.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertFalse(output.exists());
        assertFalse(isRecording());
    }

    @Test
    @Config(shadows = FailingMediaRecorder.class)
    public void aRecorderThatFailsToPrepareOffersAnotherAudioSource() throws Exception {
        prefs.putIntPref(app, KeyConstant.KEY_RECORDING_DELAY, -1);

        ShadowActivity screen = tapRecord();
        // prepare throws during the tap itself, so no capture request is started and the first
        // fragment is the error dialog.
        assertNull(screen.getNextStartedActivityForResult());
        assertFalse(isRecording());
        ErrorFragmentDialog error = (ErrorFragmentDialog) home.getSupportFragmentManager().getFragments().get(0);

        // The dialog's change button leads to a SpinnerItemDialog after the looper idles, so the
        // user can pick another audio source.
        error.getDialog().findViewById(R.id.change_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment choice = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(choice instanceof SpinnerItemDialog);
    }

    @Test
    @Config(shadows = FailingToStartMediaRecorder.class)
    public void aRecorderThatFailsToStartOnTheProjectionIsReportedAndNotRecording() throws Exception {
        prefs.putIntPref(app, KeyConstant.KEY_RECORDING_DELAY, -1);

        // the first start fails; the retry reuses the projection and fails too
        ShadowActivity screen = tapRecord();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, TestSupport.captureAllowed());
        // Idling runs the retry that follows the first failed start, so the flag and the dialog
        // are checked only after both attempts have failed.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(isRecording());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ErrorFragmentDialog);
    }
}
