/*
 * Receives the "com.file.delete" broadcast, reads its "f_path" extra and hands the path to a
 * registered ItemClickListener, tagged with one of two action types from Constants, so the
 * registering screen can react to deletions.
 */
package com.ralvimex.recordcall.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvimex.recordcall.utils.Constants;

public class FileDeletionBroadcast extends BroadcastReceiver {
    public static String EXTRA_FILE_PATH = "f_path";
    public static String BROADCAST_ACTION = "com.file.delete";
    private String TAG = "FileDeletionBroadcast";
    private ItemClickListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // An intent carrying any other action is ignored.
        if (action.equals(FileDeletionBroadcast.BROADCAST_ACTION)) {
            Bundle bundle = intent.getExtras();
            String filePath = bundle.getString(EXTRA_FILE_PATH);
            // With no listener set, the broadcast is dropped silently; setItemClickListener must
            // run before broadcasts arrive for them to be seen.
            if (listener != null) {
                // "-1" marks deletion of the file still being recorded
                if (filePath != null && filePath.equalsIgnoreCase("-1")) {
                    listener.onItemClick(Constants.ACTION_TYPE_DECREASE_COUNTER, filePath);
                } else {
                    // Any other path, null included, is passed on as the deletion of a saved file.
                    listener.onItemClick(Constants.ACTION_TYPE_DELETED_BROADCAST, filePath);
                }

            }
        }
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.listener = clickListener;
    }
}
