/*
 * Lists the video files saved under the save-file folder in the public Downloads directory on the
 * shared ListBaseFragment screen, and reports list changes as broadcasts. When hosted by
 * RecordedVideoListActivity, it keeps that host so that a tap on the empty-list message can call
 * showFullAdd before the activity closes.
 */
package com.ralvimex.recordcall.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralvimex.recordcall.HomeActivity;
import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.RecordedVideoListActivity;
import com.ralvimex.recordcall.models.VideoFile;
import com.ralvimex.recordcall.utils.Constants;

import java.io.File;

public class RecordedListFragment extends ListBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once; a recreated view reuses mView without rereading the folder.
        if (mView == null) {
            mView = inflater.inflate(R.layout.video_list_fragment, null);
            mActivity = getActivity();
            // listActivity stays null for any other host, which only skips the showFullAdd call.
            if (mActivity instanceof RecordedVideoListActivity){
                listActivity = (RecordedVideoListActivity)mActivity;
            }
             directory_files = new File(
                    Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), HomeActivity.SAVE_FILE_PATH);
            loadTypeFace();
            init();
            getList(directory_files);
            setNoDataMessage(getString(R.string.no_data_message_details));
        }
        return mView;
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.menu_holder:
                break;

            case R.id.no_data_message:
                if (listActivity != null){
                    listActivity.showFullAdd();
                }
                // Finishes the host whether or not it is a RecordedVideoListActivity.
                mActivity.finish();
                break;


        }
    }

    @Override
    public void onItemClick(int actionType, Object item) {
        switch (actionType){

            // delete action
            case Constants.ACTION_TYPE_DELETE_ALL_FILE:
                // Continues the base class's queued deletion with the next file.
                deleteFile();
                break;
            // the top file deleted: broadcast its link
            case Constants.ACTION_TYPE_DELETE_FILE:
                sendBroadCast(((VideoFile) item).getVideo_link());
                break;
            case Constants.ACTION_TYPE_DECREASE_COUNTER:
                // The string -1 is sent in place of a file path for the counter-decrease case.
                sendBroadCast("-1");
                break;

        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
