/*
 * Lists the video files kept in the edited-files folder under the public Downloads directory,
 * using the shared list screen set up by ListBaseFragment. Its only handled list action is
 * delete-all, which steps through the base class's deletion queue.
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
import com.ralvimex.recordcall.utils.Constants;

import java.io.File;

public class EditedListFragment extends ListBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept in mView, so a later onCreateView returns the same view
        // and does not reload the list.
        if (mView == null) {
            mView = inflater.inflate(R.layout.video_list_fragment, null);
            mActivity = getActivity();
            directory_files = new File(
                    Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), HomeActivity.EDITED_FILE_PATH);
            // Fonts load before init because init applies normalFont to the empty-list message.
            loadTypeFace();
            init();
            getList(directory_files);
            setNoDataMessage(getString(R.string.no_edited_recorded_video));
        }
        return mView;
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(int actionType, Object item) {
        switch (actionType){
            // delete action
            case Constants.ACTION_TYPE_DELETE_ALL_FILE:
                deleteFile();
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
