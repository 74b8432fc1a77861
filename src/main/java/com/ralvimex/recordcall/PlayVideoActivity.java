/*
 * Plays one video in a VideoView with custom playback controls, taking its path from the
 * VIDEO_LINK intent extra and starting playback as soon as the screen is created.
 */
package com.ralvimex.recordcall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvimex.recordcall.models.MyMediaController;

public class PlayVideoActivity extends AppCompatActivity {

    private String TAG = "PlayVideoActivity";
    private Activity mContext;
    private VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        mContext = this;

        video_view = findViewById(R.id.video_view);
        MyMediaController mediaController = new MyMediaController(mContext);
        // The controller is anchored to the video view before it is attached, so its controls are
        // positioned over the video.
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoPath(getIntent().getStringExtra("VIDEO_LINK"));
        video_view.start();
    }
}
