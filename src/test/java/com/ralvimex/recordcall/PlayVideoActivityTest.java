/*
 * Checks that the playback screen loads the path passed in its intent into the video view and
 * starts playback.
 */
package com.ralvimex.recordcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsTheGivenRecording() {
        String path = "/sdcard/Download/VideoCallRecorder/REC_VID_CALL_1.mp4";
        // The path is sent under the VIDEO_LINK extra, the key the activity is expected to read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("VIDEO_LINK", path);
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(path, video.getVideoPath());
        // Robolectric's shadow records the last playback call, and START means start() was called.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
