/*
 * Drives a screen-and-audio recorder screen. A MediaProjection mirrors the display into a
 * VirtualDisplay whose surface feeds a MediaRecorder, which writes to a file under the public
 * Downloads folder. The record button either toggles recording directly or first runs a countdown
 * animation. Each path that starts or stops recording keeps the in-memory is_recording flag, the
 * KEY_IS_RECORDING preference and the KEY_ONGOING_RECORDING_PATH preference in step. The first
 * recording goes through the system capture-consent dialog and continues in onActivityResult.
 * Later ones reuse the stored projection until its onStop callback clears it.
 */
package com.ralvimex.recordcall;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ralvimex.recordcall.anim.CountDownAnim;
import com.ralvimex.recordcall.custom.CustomLinearLayoutManager;
import com.ralvimex.recordcall.fragment.ErrorFragmentDialog;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.localdb.SavedVideo;
import com.ralvimex.recordcall.receiver.CustomBroadcastReceiver;
import com.ralvimex.recordcall.record.BackgroundService;
import com.ralvimex.recordcall.utils.AdNetworkConstant;
import com.ralvimex.recordcall.utils.Constants;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.MarshmallowPermissions;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import java.io.File;
import java.io.IOException;

/**
 * Handles the start button, toolbar and drawer clicks through onClick, countdown completion
 * through onCountDownEnd, and broadcasts from CustomBroadcastReceiver through onItemClick.
 */
public class HomeActivity extends AppCompatParentActivity implements CountDownAnim.CountDownListener, ItemClickListener {

    private static final String DESTROY_TAG = "DestroyCheck";
    private String TAG = "HomeActivity";
    /**
     * Request code for the screen-capture consent intent; onActivityResult ignores results
     * carrying any other code.
     */
    private static final int PERMISSION_CODE = 2;
    /**
     * Non-null once the user has granted capture; shareScreen uses null to decide whether consent
     * must be asked for again.
     */
    private MediaProjection mMediaProjection;
    /**
     * Recreated for every recording in shareScreen after the previous instance is released.
     */
    private MediaRecorder mMediaRecorder;
    private NavigationView navigationView;
    //folder for saving recorded video
    public static String SAVE_FILE_PATH = "VideoCallRecorder";
    //folder for edited video
    public static String EDITED_FILE_PATH = SAVE_FILE_PATH + "/EditedVideo";

    /**
     * Mirrors the screen onto the recorder's surface; onResume treats null as "no live recording"
     * even if the preference says otherwise.
     */
    private VirtualDisplay mVirtualDisplay;

    private FloatingActionButton start_record_btn;
    private TextView animation_text_view;

    private CountDownAnim countDownAnimation;
    private MediaProjectionCallback mMediaProjectionCallback;
    private MediaProjectionManager mProjectionManager;
    /**
     * Output path of the current recording, shared by initRecorder, deleteFile and
     * onActivityResult; deleteFile does nothing while it is null.
     */
    private String mFilePath;
    /**
     * Forwards broadcasts to onItemClick because this activity registers itself as the receiver's
     * listener.
     */
    private CustomBroadcastReceiver receiver;
    private LinearLayout menu_holder;
    private LinearLayout toolbar_settings;

    private TextView toolbar_title;
    private LinearLayout more_apps_cell, rate_apps_cell, share_apps_cell,
            settings_cell, output_directory_cell, list_cell;

    private TextView left_menu_title, more_apps_text_title, rate_apps_text_title, share_apps_text_title, settings_text_title,
            output_directory_text_title, output_directory_text, list_text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mContext = this;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(mContext, AdNetworkConstant.getAppId(getString(R.string.app_id)));

        res = mContext.getResources();
        mToolbar = findViewById(R.id.app_toolbar);
        setSupportActionBar(mToolbar);

        setDeviceInfo();
        // The manager builds the consent intent and turns its result into a MediaProjection in
        // onActivityResult.
        mProjectionManager = (MediaProjectionManager) getSystemService(android.content.Context.MEDIA_PROJECTION_SERVICE);
        mMediaProjectionCallback = new MediaProjectionCallback();

        receiver = new CustomBroadcastReceiver();
        receiver.setItemClickListener(this);
        // Any exception from registration is swallowed, so the activity still opens without
        // broadcast updates.
        try {
            IntentFilter intentFilter = new IntentFilter(CustomBroadcastReceiver.BROADCAST_ACTION);
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }

        // Falls back to 1280 when no height is stored; the result only decides whether the
        // medium-rectangle banner is shown (height at least MEDIUM_RECTANGLE_SCREEN).
        int deviceHeight = SharePreferenceUtils.getInstance().getIntPref(mContext,
                KeyConstant.KEY_SCREEN_HEIGHT, 1280);

        loadTypeFace();
        checkPermission();
        initUI();
        initLeftMenu();
        showBannerAds(AdSize.MEDIUM_RECTANGLE, deviceHeight >= MEDIUM_RECTANGLE_SCREEN);
        loadInterstitialAds();

        //get media list
        directory_files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                SAVE_FILE_PATH);
        // directory_files must be set before this call, and stopScreenRecording and onItemClick
        // reuse it to refresh the list.
        getList(directory_files, true, this);
    }

    private void initUI() {
        drawer = findViewById(R.id.drawer_layout);
        ad_container = findViewById(R.id.ad_container);
        menu_holder = mToolbar.findViewById(R.id.menu_holder);
        menu_holder.setOnClickListener(this);

        toolbar_settings = mToolbar.findViewById(R.id.toolbar_settings);
        toolbar_settings.setOnClickListener(this);

        //toolbar title
        toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(normalFont);

        //msg for the user
        tv_message = findViewById(R.id.tv_message);
        tv_message.setTypeface(normalFont);
        tv_message.setText(Html.fromHtml(getString(R.string.no_data_message)));

        grid_saved_videos = findViewById(R.id.recorded_video_recycler_view);
        // Auto-measure is off and the size is fixed, so the list does not re-measure itself as
        // items change.
        layoutManager = new CustomLinearLayoutManager(grid_saved_videos.getContext(),
                CustomLinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        grid_saved_videos.setHasFixedSize(true);
        grid_saved_videos.setLayoutManager(layoutManager);
        //disabled default animation
        grid_saved_videos.setItemAnimator(null);

        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        // Tints the spinner with the primary colour by multiplying it over the indeterminate
        // drawable.
        progress.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        start_record_btn = findViewById(R.id.start_record_btn);
        start_record_btn.setOnClickListener(this);

        animation_text_view = findViewById(R.id.animation_text_view);
        // Software layer for the countdown text view, which the scale and fade animation runs on.
        animation_text_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initCountDownAnimation();
    }

    private void initLeftMenu() {
        navigationView = findViewById(R.id.nav_view);
        left_menu_title = navigationView.findViewById(R.id.left_menu_title);
        left_menu_title.setTypeface(normalFont);

        more_apps_text_title = navigationView.findViewById(R.id.more_apps_text_title);
        more_apps_text_title.setTypeface(boldFont);

        rate_apps_text_title = navigationView.findViewById(R.id.rate_apps_text_title);
        rate_apps_text_title.setTypeface(boldFont);

        share_apps_text_title = navigationView.findViewById(R.id.share_apps_text_title);
        share_apps_text_title.setTypeface(boldFont);

        settings_text_title = navigationView.findViewById(R.id.settings_text_title);
        settings_text_title.setTypeface(boldFont);

        list_text_title = navigationView.findViewById(R.id.list_text_title);
        list_text_title.setTypeface(boldFont);

        output_directory_text_title = navigationView.findViewById(R.id.output_directory_text_title);
        output_directory_text_title.setTypeface(boldFont);

        output_directory_text = navigationView.findViewById(R.id.output_directory_text);
        output_directory_text.setTypeface(normalFont);
        // Shows the stored output directory, or the fixed default path when none has been saved.
        output_directory_text.setText(SharePreferenceUtils.getInstance().getStringPref(this,
                KeyConstant.KEY_OUTPUT_DIRECTORY, "/storage/sdcard0/VideoCallRecorder"));

        more_apps_cell = navigationView.findViewById(R.id.more_apps_cell);
        more_apps_cell.setOnClickListener(this);

        share_apps_cell = navigationView.findViewById(R.id.share_apps_cell);
        share_apps_cell.setOnClickListener(this);

        rate_apps_cell = navigationView.findViewById(R.id.rate_apps_cell);
        rate_apps_cell.setOnClickListener(this);

        settings_cell = navigationView.findViewById(R.id.settings_cell);
        settings_cell.setOnClickListener(this);

        output_directory_cell = navigationView.findViewById(R.id.output_directory_cell);
        output_directory_cell.setOnClickListener(this);

        list_cell = navigationView.findViewById(R.id.list_cell);
        list_cell.setOnClickListener(this);
    }


    /**
     * Acts as a toggle. When idle, it marks recording in both the field and preferences before any
     * recorder work, picks a new file path with the "REC_VID_CALL_" prefix, and hands off to
     * shareScreen; when recording, it stops instead.
     */
    private void startScreenRecording() {
        if (!is_recording) {
            SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                    KeyConstant.KEY_IS_RECORDING, true);
            is_recording = true;

            //set output directory
            mFilePath = SavedVideo.getInstance().getDirectoryFiles(
                    SavedVideo.getInstance().getFileNameSuffix("REC_VID_CALL_"),
                    SAVE_FILE_PATH);

            shareScreen();
        } else {
            stopScreenRecording();
        }
    }

    /**
     * Clears all recording state first so the UI and preferences read idle even if the recorder
     * calls below throw.
     */
    private void stopScreenRecording() {
        SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                KeyConstant.KEY_IS_RECORDING, false);
        is_recording = false;
        isAnimating = false;

        SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                KeyConstant.KEY_ONGOING_RECORDING_PATH, null);
        start_record_btn.setImageResource(R.drawable.video_icon);

        // stop and reset are in separate try blocks so that reset still runs when stop throws, for
        // example when stop is called on a recorder that never started.
        try {
            mMediaRecorder.stop();
        } catch (Exception e) {
        }
        try {
            mMediaRecorder.reset();
        } catch (Exception e) {
        }

        // Reloads the list so the file just finished shows up, then releases the mirror display
        // and removes the notification.
        getList(directory_files, true, this);
        stopScreenSharing();
        cancelNotification();
    }

    /**
     * Starts BackgroundService and releases any previous recorder. Without a projection it builds
     * and prepares the recorder, then asks for capture consent and returns; onActivityResult
     * finishes the setup. With a projection it builds the recorder, creates the mirror display on
     * its surface and starts at once. A prepare failure shows the error dialog, and a start
     * failure deletes the file and stops.
     */
    private void shareScreen() {
        startService(new Intent(HomeActivity.this, BackgroundService.class));

        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        if (mMediaProjection == null) {
            mMediaRecorder = new MediaRecorder();
            initRecorder();
            if (prepareRecorder()) {
                startActivityForResult(mProjectionManager.createScreenCaptureIntent(), PERMISSION_CODE);
            } else {
                ErrorFragmentDialog.showDialogFragment(mContext, this);
            }
            return;
        }

        mMediaRecorder = new MediaRecorder();
        initRecorder();
        if (prepareRecorder()) {
            // The icon switches only after prepare succeeds, so a failed prepare leaves the start
            // icon in place.
            start_record_btn.setImageResource(R.drawable.stop_record);

            mVirtualDisplay = createVirtualDisplay();
            try {
                mMediaRecorder.start();
            } catch (Exception e) {
                deleteFile();
                stopScreenRecording();
                ErrorFragmentDialog.showDialogFragment(mContext, this);
            }
        } else {
            ErrorFragmentDialog.showDialogFragment(mContext, this);
        }
    }

    /**
     * Returns early when no display was ever created. Otherwise it clears the recording flag and
     * path preference again, because onStop also reaches it directly.
     */
    private void stopScreenSharing() {
        if (mVirtualDisplay == null) {
            return;
        }

        SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                KeyConstant.KEY_IS_RECORDING, false);
        is_recording = false;

        SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                KeyConstant.KEY_ONGOING_RECORDING_PATH, null);
        mVirtualDisplay.release();
    }

    /**
     * Uses the stored video width and height, so the mirrored frames match the size given to the
     * recorder when both keys are stored. The recorder's surface is only valid after prepare,
     * which is why every caller prepares first.
     */
    private VirtualDisplay createVirtualDisplay() {
        return mMediaProjection.createVirtualDisplay(TAG,
                SharePreferenceUtils.getInstance().getIntPref(this,
                        KeyConstant.KEY_VIDEO_WIDTH, -1), SharePreferenceUtils.getInstance().getIntPref(this,
                        KeyConstant.KEY_VIDEO_HEIGHT, 1280),
                mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mMediaRecorder.getSurface(), null, null);
    }

    /**
     * MediaRecorder requires sources before the output format, encoders after it, and the output
     * file before prepare, so these steps cannot be reordered. The audio source and audio encoder
     * sit behind the same sound preference, so both are set or neither is.
     */
    private void initRecorder() {
        if (SharePreferenceUtils.getInstance().getBooleanPref(mContext, KeyConstant.KEY_SOUND_ENABLE_DISABLE,
                true)) {
            // VOICE_CALL and MIC are used when stored; any other stored value falls back to
            // DEFAULT.
            if (SharePreferenceUtils.getInstance().getAudioSource(mContext) == MediaRecorder.AudioSource.VOICE_CALL) {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            } else if (SharePreferenceUtils.getInstance().getAudioSource(mContext) == MediaRecorder.AudioSource.MIC) {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            } else {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            }
        }

        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (SharePreferenceUtils.getInstance().getBooleanPref(mContext, KeyConstant.KEY_SOUND_ENABLE_DISABLE,
                true)) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // The stored bit rate is in megabits: a stored 8 gives 8 × 1024 × 1024 = 8,388,608 bits
        // per second.
        mMediaRecorder.setVideoEncodingBitRate(SharePreferenceUtils.getInstance().getIntPref(mContext,
                KeyConstant.KEY_BIT_RATE, defaultValue) * 1024 * 1024);
        mMediaRecorder.setVideoFrameRate(SharePreferenceUtils.getInstance().getIntPref(mContext,
                KeyConstant.KEY_FRAME_RATE, 30));
        int videoWidth = SharePreferenceUtils.getInstance().getIntPref(mContext,
                KeyConstant.KEY_VIDEO_WIDTH, 720);
        int videoHeight = SharePreferenceUtils.getInstance().getIntPref(mContext,
                KeyConstant.KEY_VIDEO_HEIGHT, 1280);
        mMediaRecorder.setVideoSize(videoWidth, videoHeight);
        Constants.debugLog(TAG, "width: " + videoWidth + " height:" + videoHeight);

        mMediaRecorder.setOutputFile(mFilePath);

        // Publishes the path being written so other components can find the ongoing recording;
        // every stop path sets it back to null.
        SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                KeyConstant.KEY_ONGOING_RECORDING_PATH, mFilePath);
    }

    /**
     * Returns false after clearing recording state and deleting any partly created output file;
     * callers then show the error dialog instead of starting.
     */
    private boolean prepareRecorder() {
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            resetRecordingData();
            deleteFile();
            return false;
        } catch (IOException e) {
            resetRecordingData();
            deleteFile();
            return false;
        }
        return true;
    }

    private void resetRecordingData() {
        is_recording = false;
        SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                KeyConstant.KEY_IS_RECORDING, false);

        SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                KeyConstant.KEY_ONGOING_RECORDING_PATH, null);
    }

    /**
     * Runs when the projection stops, whether the system ends it or onDestroy calls stop.
     */
    private class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            if (is_recording) {
                SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                        KeyConstant.KEY_IS_RECORDING, false);
                is_recording = false;

                SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                        KeyConstant.KEY_ONGOING_RECORDING_PATH, null);
                // stop and reset share one try block, so reset is skipped if stop throws.
                try {
                    mMediaRecorder.stop();
                    mMediaRecorder.reset();
                } catch (Exception e) {
                }
            }
            // Clearing the projection makes the next shareScreen ask the user for consent again.
            mMediaProjection = null;
            stopScreenSharing();
        }
    }

    private void initCountDownAnimation() {
        // Create the countdown animation, it takes a text view and a integer defining the starting count.
        countDownAnimation = new CountDownAnim(animation_text_view, getStartCount());

        // The listener is notified when the countdown has finished.
        countDownAnimation.setCountDownListener(this);
    }

    private void startCountDownAnimation() {
        // Animation set whose animations keep their own interpolators
        AnimationSet mAnimationSet = new AnimationSet(false);

        // Define characteristics of a CountDown animation
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        // Add these definitions to the animation set
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(alphaAnimation);

        // Start the animation
        countDownAnimation.setAnimation(mAnimationSet);
        // The start count is re-read on every run so that a delay changed in settings takes effect
        // without recreating the animation.
        countDownAnimation.setStartCount(getStartCount());
        countDownAnimation.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_cell: {
                RecordedVideoListActivity.startRecordedListActivity(mContext);
                break;
            }
            case R.id.menu_holder: {
                openDrawer();
                break;
            }
            case R.id.more_apps_cell: {
                // Builds a store search URI for the stored publisher name, with a fixed fallback
                // name.
                String publisherName = "market://search?q=pub:" + SharePreferenceUtils.getInstance().getStringPref(mContext,
                        KeyConstant.KEY_PUBLISHER_NAME, "samplepublisher");
                Constants.showMoreApps(mContext, publisherName);
                break;
            }
            case R.id.rate_apps_cell: {
                Constants.rateApp(mContext);
                break;
            }
            case R.id.settings_cell: {
                RecordSettingsActivity.startSettingsActivity(mContext);
                break;
            }
            case R.id.share_apps_cell: {
                Constants.shareApp(mContext);
                break;
            }
            case R.id.start_record_btn: {
                // The delay defaults to 3. When it equals RECORDING_DELAY_NONE_VALUE the button
                // toggles recording at once; otherwise a tap stops a running recording or starts
                // the countdown.
                if (SharePreferenceUtils.getInstance().getIntPref(mContext,
                        KeyConstant.KEY_RECORDING_DELAY, 3) == RECORDING_DELAY_NONE_VALUE) {
                    startScreenRecording();
                } else {
                    if (is_recording) {
                        stopScreenRecording();
                    } else {
                        // isAnimating ignores taps while a countdown is already running;
                        // onCountDownEnd then starts the recording.
                        if (!isAnimating) {
                            isAnimating = true;
                            startCountDownAnimation();
                        }
                    }
                }
                break;
            }
            case R.id.toolbar_settings: {
                Constants.showSettingsPopup(mContext, toolbar_settings, normalFont);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // The notification created in onPause is removed while the activity is visible.
        cancelNotification();

        systemUIChangeListener();
        // Reconciles the stored flag with live state: if preferences say recording but no mirror
        // display exists in this instance, the flag, the animation state and the path preference
        // are all reset.
        is_recording = SharePreferenceUtils.getInstance().getBooleanPref(mContext,
                KeyConstant.KEY_IS_RECORDING, false);
        if (start_record_btn != null) {
            if (is_recording) {
                if (mVirtualDisplay == null) {
                    Constants.debugLog(DESTROY_TAG, "mVirtualDisplay null");
                    SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                            KeyConstant.KEY_IS_RECORDING, false);
                    is_recording = false;
                    isAnimating = false;

                    SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                            KeyConstant.KEY_ONGOING_RECORDING_PATH, null);
                    start_record_btn.setImageResource(R.drawable.video_icon);
                } else {
                    start_record_btn.setImageResource(R.drawable.stop_record);
                }
            } else {
                start_record_btn.setImageResource(R.drawable.video_icon);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Shows the notification while the activity is hidden.
        createNotification();

        super.onPause();
    }

    /**
     * Unregisters the receiver, stops any recording, then stops the projection, which also
     * triggers MediaProjectionCallback.onStop. After that it releases the recorder, removes the
     * notification and stops BackgroundService.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (is_recording) {
            stopScreenRecording();
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        cancelNotification();
        try {
            stopService(new Intent(HomeActivity.this, BackgroundService.class));
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(int action_code, Object object) {
        switch (action_code) {
            // Stops an active recording before opening the full list.
            case Constants.SEE_ALL_VIDEO_LIST: {
                if (is_recording) {
                    stopScreenRecording();
                }
                RecordedVideoListActivity.startRecordedListActivity(mContext);
                break;
            }
            // With a path, the list reloads only when that path matches a listed video link, and
            // it returns as soon as one does. With a null object it always reloads. An empty or
            // null list returns without reloading.
            case Constants.ACTION_TYPE_DELETED_BROADCAST: {
                if (object != null) {
                    if (video_file_lists == null || video_file_lists.size() == 0) {
                        return;
                    }
                    String path = (String) object;
                    for (int i = 0; i < video_file_lists.size(); i++) {
                        if (video_file_lists.get(i).getVideo_link() != null && video_file_lists.get(i).getVideo_link().equals(path)) {
                            Constants.debugLog(TAG, "path in ===:" + path);
                            getList(directory_files, true, this);
                            return;
                        } else {
                            Constants.debugLog(TAG, "path in !!=:" + path);
                        }
                    }
                } else {
                    getList(directory_files, true, this);
                }
                break;
            }
            case Constants.ACTION_TYPE_DECREASE_COUNTER: {
                if (adapter != null) {
                    adapter.decreaseCounter();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the capture-consent result is handled here.
        if (requestCode != PERMISSION_CODE) {
            return;
        }
        // On refusal, clears the recording state, resets the recorder that shareScreen prepared,
        // and deletes the file created for this attempt.
        if (resultCode != Activity.RESULT_OK) {
            SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                    KeyConstant.KEY_IS_RECORDING, false);
            is_recording = false;

            SharePreferenceUtils.getInstance().putStringPref(MyApplication.getInstance(),
                    KeyConstant.KEY_ONGOING_RECORDING_PATH, null);
            mMediaRecorder.reset();
            Constants.deleteFile(mFilePath);
            return;
        }

        start_record_btn.setImageResource(R.drawable.stop_record);
        try {
            // Gets the projection, registers the stop callback, and mirrors the screen onto the
            // prepared recorder's surface; any failure deletes the file and runs the full stop
            // path.
            mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            mMediaProjection.registerCallback(mMediaProjectionCallback, null);
            mVirtualDisplay = createVirtualDisplay();
        } catch (Exception e) {
            Log.e(TAG, "mProjectionManager e:" + e.toString());
            deleteFile();
            stopScreenRecording();
            return;
        }

        // Exceptions from prepare here are only logged, so start is still attempted.
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.e(TAG, "e:" + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "e:" + e.toString());
        }
        // If start fails, the file is deleted and a new recording is begun with a "REC_SCREEN_"
        // path. Because mMediaProjection is now set, shareScreen takes its direct-start branch
        // instead of asking for consent again.
        try {
            mMediaRecorder.start();
        } catch (Exception e) {
            deleteFile();

            SharePreferenceUtils.getInstance().putBooleanPref(mContext,
                    KeyConstant.KEY_IS_RECORDING, true);
            is_recording = true;

            mFilePath = SavedVideo.getInstance().getDirectoryFiles(
                    SavedVideo.getInstance().getFileNameSuffix("REC_SCREEN_"),
                    SAVE_FILE_PATH);
            shareScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked; an empty or denied result closes the activity.
        if (requestCode == MarshmallowPermissions.RECORD_AUDIO_AND_WRITE_EXTERNAL_PERMISSION_REQUEST_CODE) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    public void onCountDownEnd(CountDownAnim animation) {
        cancelCountDownAnimation();
        startScreenRecording();
    }

    /**
     * Shared by the initial setup and every run of the countdown; the default is 3.
     */
    private int getStartCount() {
        return SharePreferenceUtils.getInstance().getIntPref(this, KeyConstant.KEY_RECORDING_DELAY, 3);
    }

    private void cancelCountDownAnimation() {
        isAnimating = false;
        if (countDownAnimation != null) {
            countDownAnimation.cancel();
        }
    }

    /**
     * Does nothing when no path is set or the file does not exist; the result of delete is not
     * checked.
     */
    private void deleteFile() {
        if (mFilePath == null) {
            return;
        }
        File file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                closeDrawer();
                return true;
            } else if (is_recording || isAnimating) {
                //means recording in progress
                isActiveOnBack = true;
                moveTaskToBack(true);
                return true;
            } else {
                finish();
                showInterstitial();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
