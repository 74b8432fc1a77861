/*
 * Builds popup menus, centred on their anchor view, for the recording settings, plus a
 * wrap-content dialog. Each public menu inflates its menu resource. On a click, it first stores
 * the choice through SharePreferenceUtils, then tells the ItemClickListener, passing an action
 * code from Constants and the item's title. showAlertDialog stands apart and shares no state with
 * the menus.
 */
package com.ralvimex.recordcall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.PopupMenu;

import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.listener.ItemClickListener;

public class PopupMenuProvider {
    public static void showFileTypeMenu(View v, final Activity mActivity,final ItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(mActivity, v);
        popupMenu.setGravity(Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.menu_file_type, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.option_menu_mp4:
                        // The item's title text itself is saved as the file type, so changing the
                        // title in the menu resource changes the stored value.
                        SharePreferenceUtils.getInstance().putStringPref(mActivity, KeyConstant.KEY_VIDEO_FILE_TYPE, item.getTitle().toString());
                        // Runs after putStringPref has committed, so the listener can read the new
                        // value at once. The MP4 and 3GP branches differ only in which title gets
                        // saved.
                        listener.onItemClick(Constants.ACTION_TYPE_FILE_TYPE,item.getTitle());
                        break;

                    case R.id.option_menu_3gp:
                        SharePreferenceUtils.getInstance().putStringPref(mActivity, KeyConstant.KEY_VIDEO_FILE_TYPE, item.getTitle().toString());
                        listener.onItemClick(Constants.ACTION_TYPE_FILE_TYPE,item.getTitle());
                        break;
                }
                // Returning true marks the click as handled, including for ids that match no case.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Unlike the file-type menu, this one stores a MediaRecorder audio-source constant rather than
     * the item title.
     */
    public static void showAudioSourceMenu(View v, final Activity mActivity, final ItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(mActivity, v);
        popupMenu.setGravity(Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.menu_audio_source, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.option_menu_mic:
                        // setAudioSource saves the constant and also a display label, "Mic" or
                        // "Voice Call", which getStringAudioSource reads back.
                        SharePreferenceUtils.getInstance().setAudioSource(mActivity, MediaRecorder.AudioSource.MIC);
                        listener.onItemClick(Constants.ACTION_TYPE_AUDIO_SOURCE,item.getTitle());
                        break;

                    case R.id.option_menu_voice_call:
                        SharePreferenceUtils.getInstance().setAudioSource(mActivity, MediaRecorder.AudioSource.VOICE_CALL);
                        listener.onItemClick(Constants.ACTION_TYPE_AUDIO_SOURCE,item.getTitle());
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void showPopupMenu(View v,final Activity activity) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.setGravity(Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.menu_option_share, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.option_menu_share:

                        break;

                    case R.id.option_menu_delete:

                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public static void showAlertDialog(Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.custom_dialog, null));
        AlertDialog alertDialog = builder.create();

        WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes, so only width, height and gravity
        // are overridden.
        wm.copyFrom(alertDialog.getWindow().getAttributes());
        wm.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.gravity = Gravity.CENTER;

        // The attributes are applied after show(), once the dialog's window is set up, so the
        // wrap-content size and centring act on the shown window.
        alertDialog.show();
        alertDialog.getWindow().setAttributes(wm);
    }

}
