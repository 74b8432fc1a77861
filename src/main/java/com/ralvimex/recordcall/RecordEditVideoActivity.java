/*
 * Lets the user mark a start and an end on two seek bars over one recording, previews that spot in
 * a video view, and writes the span between them to a new MP4. Both bars count milliseconds up to
 * the length of the file's longest track. Moving a bar updates its label, and seeks the preview
 * when the user moved it. Saving checks the range and then trims on a worker thread with
 * mp4parser. It snaps both ends to sync samples, cuts every track at those times, and reports the
 * result on the UI thread.
 */
package com.ralvimex.recordcall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.ralvimex.recordcall.localdb.SavedVideo;
import com.ralvimex.recordcall.models.MyMediaController;
import com.ralvimex.recordcall.models.VideoFile;
import com.ralvimex.recordcall.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecordEditVideoActivity extends AppCompatParentActivity implements SeekBar.OnSeekBarChangeListener {

    private String TAG = "RecordEditVideoActivity";
    private static final String VIDEO_LINK = "VIDEO_LINK";

    private String videoLink;
    private TextView tv_video_name, start_time_text, end_time_text;
    private VideoView video_view;
    private SeekBar start_seek_bar, end_seek_bar;
    private Button save_btn;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit);
        mContext = this;
        videoLink = getIntent().getStringExtra(VIDEO_LINK);

        loadTypeFace();
        initUI();
    }

    private void initUI() {
        tv_video_name = findViewById(R.id.tv_video_name);
        tv_video_name.setTypeface(boldFont);
        tv_video_name.setText(new File(videoLink).getName());

        video_view = findViewById(R.id.video_view);
        MyMediaController mediaController = new MyMediaController(mContext);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoPath(videoLink);

        // In milliseconds, so a bar's progress can go straight to seekTo. If the file cannot be
        // parsed this is 0, and both bars get a range of zero.
        int duration = (int) getVideoDuration(videoLink);
        start_time_text = findViewById(R.id.start_time_text);
        start_time_text.setTypeface(normalFont);
        end_time_text = findViewById(R.id.end_time_text);
        end_time_text.setTypeface(normalFont);

        start_seek_bar = findViewById(R.id.start_seek_bar);
        start_seek_bar.setMax(duration);
        start_seek_bar.setOnSeekBarChangeListener(this);
        end_seek_bar = findViewById(R.id.end_seek_bar);
        end_seek_bar.setMax(duration);
        end_seek_bar.setOnSeekBarChangeListener(this);
        // The start bar is never set, so no progress callback fills its label and it is filled
        // here. Setting the end bar to the full length below does fire onProgressChanged, which
        // fills the end label.
        start_time_text.setText(Constants.getDuration(0));
        end_seek_bar.setProgress(duration);

        save_btn = findViewById(R.id.save_btn);
        save_btn.setTypeface(boldFont);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars share this listener, and any bar other than the start bar is treated as the
        // end bar.
        TextView timeText = seekBar == start_seek_bar ? start_time_text : end_time_text;
        timeText.setText(Constants.getDuration(progress));
        // Progress set from code, as in initUI, only updates the label and leaves the preview
        // where it is.
        if (fromUser) {
            video_view.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save_btn) {
            saveEditedVideo();
        }
    }

    private void saveEditedVideo() {
        final long start = start_seek_bar.getProgress();
        final long end = end_seek_bar.getProgress();
        if (end <= start) {
            Toast.makeText(mContext, R.string.edit_wrong_range, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = ProgressDialog.show(mContext, "", "Please wait ...", true);
        progressDialog.setCancelable(false);

        new Thread(() -> {
            String editedPath = SavedVideo.getInstance().getDirectory(HomeActivity.EDITED_FILE_PATH) + ".mp4";
            boolean isSaved = trimVideo(videoLink, editedPath, start, end);
            // The dialog and the toast must be handled on the main thread, so the result is posted
            // there. The screen closes only on success, so after a failure the user can change the
            // range and try again.
            runOnUiThread(() -> {
                progressDialog.dismiss();
                Toast.makeText(mContext, isSaved ? R.string.edit_saved : R.string.edit_failed,
                        Toast.LENGTH_SHORT).show();
                if (isSaved) {
                    finish();
                }
            });
        }).start();
    }

    /**
     * Length of the longest track of the file, in milliseconds.
     */
    private long getVideoDuration(String path) {
        long duration = 0;
        try {
            for (Track track : MovieCreator.build(path).getTracks()) {
                // Durations are in the track's own timescale units. For example, 90000 units at a
                // timescale of 30000 gives 90000 * 1000 / 30000 = 3000 ms. Multiplying first keeps
                // the milliseconds that integer division would otherwise drop.
                duration = Math.max(duration, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
        } catch (Exception e) {
            Constants.debugLog(TAG, e.toString());
        }
        return duration;
    }

    /**
     * Writes the part of the source between the sync samples nearest to startMs and endMs, every track cut there.
     */
    private boolean trimVideo(String sourcePath, String editedPath, long startMs, long endMs) {
        try {
            Movie movie = MovieCreator.build(sourcePath);
            List<Track> tracks = movie.getTracks();
            // The original list stays in tracks while the movie is emptied, so only the cropped
            // copies added below reach the output.
            movie.setTracks(new ArrayList<>());

            double start = startMs / 1000.0;
            double end = endMs / 1000.0;
            // Only the first track that lists sync samples decides the cut times, and every track
            // is then cut at those same times. If no track lists any, the requested times are used
            // as given.
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    start = nearestSyncTime(track, start);
                    end = nearestSyncTime(track, end);
                    break;
                }
            }
            // Both ends can snap to the same sync sample. With sync samples every 0.5 s, the times
            // 1.1 s and 1.2 s both become 1.0 s, nothing is written, and the caller shows the
            // failure toast.
            if (end <= start) {
                return false;
            }
            for (Track track : tracks) {
                // Each track is cut by sample index, from its first sample at or after start up to
                // its first sample at or after end.
                movie.addTrack(new CroppedTrack(track, firstSampleAt(track, start), firstSampleAt(track, end)));
            }

            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream outputStream = new FileOutputStream(editedPath)) {
                container.writeContainer(outputStream.getChannel());
            }
            return true;
        } catch (Exception e) {
            Constants.debugLog(TAG, e.toString());
            Constants.deleteFile(editedPath);
            return false;
        }
    }

    /**
     * The start time of the sync sample nearest to the given time, or the track's end if that is nearer.
     */
    private static double nearestSyncTime(Track track, double time) {
        long[] syncSamples = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        // Time 0 is the first candidate. As the loop walks the durations, current holds the start
        // time in seconds of sample i.
        double nearest = 0, current = 0;
        for (int i = 0, s = 0; i < durations.length; i++) {
            // sync sample numbers start at 1
            if (s < syncSamples.length && syncSamples[s] == i + 1) {
                if (Math.abs(current - time) < Math.abs(nearest - time)) {
                    nearest = current;
                }
                s++;
            }
            current += durations[i] / timescale;
        }
        // After the loop, current is the track's total length. It wins only if it is strictly
        // nearer than every sync sample. With four 0.5 s samples that length is 2.0 s.
        return Math.abs(current - time) < Math.abs(nearest - time) ? current : nearest;
    }

    /**
     * Index of the first sample that starts at or after the given time.
     */
    private static long firstSampleAt(Track track, double time) {
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        double current = 0;
        int i = 0;
        // Example: samples of 500 at timescale 1000 and a time of 1.0. current goes 0, 0.5, 1.0
        // and i stops at 2, the sample that starts at 1.0 s. A time past the end gives
        // durations.length, and a time of 0 or less gives 0.
        while (i < durations.length && current < time) {
            current += durations[i++] / timescale;
        }
        return i;
    }

    public static void startRecordEditVideoActivity(Activity activity, VideoFile videoFile) {
        Intent intent = new Intent(activity, RecordEditVideoActivity.class);
        intent.putExtra(VIDEO_LINK, videoFile.getVideo_link());
        activity.startActivity(intent);
    }
}
