/*
 * Adds device measurement, a recording notification, permission requests, fonts, drawer control
 * and loading of saved recordings to the inherited ad handling. setDeviceInfo measures the screen
 * and reads the recording flag and delay from preferences, and createNotification depends on that
 * flag. getList loads recordings on a worker thread, then fills grid_saved_videos on the UI
 * thread, sharing video_file_lists, queue and adapter with subclasses. One cached
 * NotificationManager serves both posting and cancelling.
 */
package com.ralvimex.recordcall;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvimex.recordcall.adapters.RecordedListRecyclerAdapter;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.localdb.SavedVideo;
import com.ralvimex.recordcall.models.VideoFile;
import com.ralvimex.recordcall.utils.Constants;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.MarshmallowPermissions;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class AppCompatParentActivity extends AdSupportedActivity implements View.OnClickListener {

    public static String CHANNEL_ID = "REC_NOTI_CHANNEL";
    public static int NOTIFICATION_ID = 5;
    /**
     * With 2, the "See All" row inserted by getList lands at index 1, after one recording.
     */
    public static int MAX_LIMIT = 2;
    private String TAG = "AppCompatParentActivity";

    protected Resources res;
    protected LinearLayout menu_holder;
    protected RecordedListRecyclerAdapter adapter;
    protected Toolbar mToolbar;
    protected File directory_files;
    protected ProgressBar progress;
    protected TextView tv_message;
    protected RecyclerView grid_saved_videos;
    protected Typeface normalFont, boldFont;
    protected ArrayList<VideoFile> video_file_lists;
    protected boolean isActiveOnBack, is_recording, isAnimating;
    /**
     * RECORDING_DELAY and defaultValue are overwritten in setDeviceInfo; MEDIUM_RECTANGLE_SCREEN
     * is the pixel-height threshold it compares against.
     */
    protected int RECORDING_DELAY = 3, MEDIUM_RECTANGLE_SCREEN = 1280, mScreenDensity, realWidth, realHeight, defaultValue = 2;

    protected Queue<VideoFile> queue = new LinkedList<VideoFile>();
    private int seeAllInsertionPos;
    protected LinearLayoutManager layoutManager;
    protected DrawerLayout drawer;

    protected int RECORDING_DELAY_NONE_VALUE = -1;
    protected String RECORDING_DELAY_NONE_TEXT = "None";
    private NotificationManager manager;
    private String deviceId = "B67F3E198E2440C3E1903B0041D4033E";


    protected void setDeviceInfo(){

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        mScreenDensity = mDisplayMetrics.densityDpi;

        // Must run before the height check below, because it writes the KEY_SCREEN_HEIGHT value
        // read there.
        calculateDeviceResolution(mContext);

        Constants.setScreenResolution(mDisplayMetrics.density, mContext);

        is_recording = SharePreferenceUtils.getInstance().getBooleanPref(mContext, KeyConstant.KEY_IS_RECORDING, false);
        RECORDING_DELAY = SharePreferenceUtils.getInstance().getIntPref(AppCompatParentActivity.this, KeyConstant.KEY_RECORDING_DELAY, 3);

        // Strictly greater: a stored height of 1920 sets defaultValue to 5, while exactly 1280
        // leaves it unchanged, 2 by default.
        if(SharePreferenceUtils.getInstance().getIntPref(mContext, KeyConstant.KEY_SCREEN_HEIGHT, 1280) > MEDIUM_RECTANGLE_SCREEN)defaultValue = 5;

    }

    /**
     * Returns the MD5 digest of s as 32 lowercase hex characters, encoding s with the platform
     * default charset; any exception, including a null s, yields an empty string.
     */
    public final static String md5(final String s) {

        try {
            final MessageDigest digest       = MessageDigest.getInstance("MD5");
            byte[]              messageBytes = s.getBytes();
            digest.update(messageBytes);
            byte[] messageDigest = digest.digest();
            StringBuffer        stringBuffer = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {

                // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff".
                String hexValue = Integer.toHexString(0xff & messageDigest[i]);
                // A value such as 0x0a gives "a" and is padded to "0a", keeping every byte at two
                // characters.
                while(hexValue.length() < 2){
                    hexValue = "0" + hexValue; // Add 0 if the value is too short
                }

                stringBuffer.append(hexValue);
            }
            return stringBuffer.toString();
        } catch (Exception e) {}
        return "";

    }

    protected void createNotification(){

        // is_recording is loaded in setDeviceInfo; while it is false nothing is posted.
        if(!is_recording) return;

        String name = getString(R.string.notification_title);
        String description = getString(R.string.notification_text);
        // From Android O on, the description serves as title and the text is empty; older versions
        // show name as title and description as text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.video_icon)
                .setContentTitle(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? description : name)
                .setAutoCancel(true)
                .setContentText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "" : description);


        Intent intent = new Intent(mContext, HomeActivity.class);
        // Tapping opens HomeActivity; NOTIFICATION_ID doubles as the request code, and
        // FLAG_UPDATE_CURRENT updates the extras of a matching pending intent.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Android O and later the channel must exist before notifying; recreating it with
            // the same id each call does not add a second channel.
            NotificationChannel notify = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notify.setDescription(description);
            manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notify);
            manager.notify(NOTIFICATION_ID, builder.build());

        }else {
            // Fetched lazily and kept in the field, which cancelNotification also reuses.
            if (manager == null)
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    protected void cancelNotification(){
        // Cancels by the same NOTIFICATION_ID used when posting; any exception is swallowed.
        try { // what-ever error might occur , this try/catch block will handle that
            if(manager == null)manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
        }catch (Exception e){}
    }

     protected void checkPermission(){
         // Only audio and write access are checked, but all three permissions are requested
         // together when either is missing; the answer arrives in onRequestPermissionsResult with
         // this request code.
         if(!MarshmallowPermissions.isRecordAudioPermission(this)
                 || !MarshmallowPermissions.isWriteExternalPermission(this))
             ActivityCompat.requestPermissions(this,
                     new String[]{Manifest.permission.RECORD_AUDIO,
                             Manifest.permission.WRITE_EXTERNAL_STORAGE,
                             Manifest.permission.READ_EXTERNAL_STORAGE},
                     MarshmallowPermissions.RECORD_AUDIO_AND_WRITE_EXTERNAL_PERMISSION_REQUEST_CODE);
     }

    /**
     * The parameter shadows the mContext field; realWidth and realHeight receive the full display
     * size in pixels.
     */
    protected void calculateDeviceResolution(Activity mContext){

        Display mDisplay = mContext.getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){

            DisplayMetrics realMetrics = new DisplayMetrics();
            mDisplay.getRealMetrics(realMetrics);

            realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // On API 14 to 16 the raw size comes from Display methods found by reflection; if that
            // fails it falls back to getWidth and getHeight.
            try{

                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                realWidth = (Integer) mGetRawW.invoke(mDisplay);
                realHeight = (Integer) mGetRawH.invoke(mDisplay);

            }catch (Exception e){

                realWidth = mDisplay.getWidth();
                realHeight = mDisplay.getHeight();

            }

        }else{

            realWidth = mDisplay.getWidth();
            realHeight = mDisplay.getHeight();

        }
        // The height is rewritten on every call; setDeviceInfo reads it back right afterwards.
        SharePreferenceUtils.getInstance().putIntPref(mContext, KeyConstant.KEY_SCREEN_HEIGHT, realHeight);

        // -1 means no video size is stored yet, so the display size is saved as video size only
        // once and later calls keep the stored value.
        if(SharePreferenceUtils.getInstance().getIntPref(mContext, KeyConstant.KEY_VIDEO_WIDTH, -1) == -1){

            SharePreferenceUtils.getInstance().putIntPref(mContext, KeyConstant.KEY_VIDEO_WIDTH, realWidth);
            SharePreferenceUtils.getInstance().putIntPref(mContext, KeyConstant.KEY_VIDEO_HEIGHT, realHeight);

        }

        Constants.debugLog(TAG, "realHeight == "+realHeight);
    }

    protected void loadTypeFace(){

        // getList passes both fonts to the adapter it creates, so they should be loaded before it.
        normalFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/myriad_roman.otf");
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/myriad_roman_bold.OTF");
    }

    protected void getList(final File video_file_path, final boolean see_all_mode, final ItemClickListener mListener){

        // Loading runs off the UI thread and views are touched only inside runOnUiThread;
        // progress, tv_message and grid_saved_videos must be assigned before calling.
        new Thread(() -> {

            if(video_file_lists != null)video_file_lists.clear();
            video_file_lists = SavedVideo.getInstance().getSavedVideos(video_file_path, see_all_mode);

            // A non-empty see-all list gets a "See All" row of view type 1, and queue is left
            // unchanged.
            if (see_all_mode && video_file_lists.size() > 0){

                // With MAX_LIMIT 2, five videos put the row at index 1, after the first; a single
                // video also gives index 1, the end of the list.
                if(video_file_lists.size() >= MAX_LIMIT){
                    seeAllInsertionPos = MAX_LIMIT - 1;
                }else{
                    seeAllInsertionPos = video_file_lists.size();
                }

                VideoFile item = new VideoFile();
                item.setVideo_name("See All");
                item.setViewType(1);
                video_file_lists.add(seeAllInsertionPos, item);
            }else{
                // Otherwise, including an empty see-all list, queue is refilled with the loaded
                // videos.
                queue.clear();
                queue.addAll(video_file_lists);
            }

            runOnUiThread(() -> {

                progress.setVisibility(View.GONE);

                if (video_file_lists != null && video_file_lists.size() != 0){
                    if (tv_message.getVisibility() == View.VISIBLE)
                        tv_message.setVisibility(View.GONE);

                    // The adapter is created and attached once; later loads swap its data and
                    // notify it instead.
                    if(adapter ==  null){
                        adapter = new RecordedListRecyclerAdapter(AppCompatParentActivity.this.mContext,
                                video_file_lists,tv_message, menu_holder, see_all_mode,
                                mListener, normalFont, boldFont, true);
                        grid_saved_videos.setAdapter(adapter);
                    }else{
                        adapter.setAdapterData(video_file_lists);
                        adapter.notifyDataSetChanged();
                    }
                }
                else tv_message.setVisibility(View.VISIBLE);

                // menu_holder is only made visible here, never hidden, and only when queue holds
                // videos.
                if(menu_holder != null && queue.size() != 0)menu_holder.setVisibility(View.VISIBLE);
            });
        }).start();

    }

    protected void openDrawer(){

        // Both drawer methods do nothing when no drawer was assigned.
        if(drawer != null)drawer.openDrawer(Gravity.START);
    }

    protected void closeDrawer(){

        if(drawer != null)drawer.closeDrawer(Gravity.START);
    }

    protected void systemUIChangeListener(){

        // Hides the navigation bar in sticky immersive mode: a swipe shows the bars briefly, then
        // they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
