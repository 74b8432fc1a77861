/*
 * Shared base for the video list screens. A subclass inflates mView, sets mActivity and
 * directory_files, then calls loadTypeFace, init and getList in that order, since init styles
 * views with the fonts and getList fills the views that init looked up. getList reads the saved
 * videos on a worker thread, copies them into queue, and switches to the UI thread to hide the
 * spinner and either show the no-data message or create or refresh the adapter. deleteFile
 * consumes queue from its head, and sendBroadCast reports changes through
 * CustomBroadcastReceiver's action.
 */
package com.ralvimex.recordcall.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.RecordedVideoListActivity;
import com.ralvimex.recordcall.adapters.RecordedListRecyclerAdapter;
import com.ralvimex.recordcall.custom.CustomLinearLayoutManager;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.localdb.SavedVideo;
import com.ralvimex.recordcall.models.VideoFile;
import com.ralvimex.recordcall.receiver.CustomBroadcastReceiver;
import com.ralvimex.recordcall.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class ListBaseFragment extends FragmentParent implements ItemClickListener {
    protected Typeface normalFont;
    protected Typeface boldFont;
    protected View mView;
    protected Activity mActivity;
    protected TextView no_data_message;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected RecordedListRecyclerAdapter adapter;
    protected RecordedVideoListActivity listActivity;
    public File directory_files;


    protected ArrayList<VideoFile> video_file_lists;
    /**
     * Pending files for deleteFile; getList appends every loaded video here, and deleteFile takes
     * them from the head.
     */
    protected Queue<VideoFile> queue = new LinkedList<>();




    protected void loadTypeFace() {
        normalFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/myriad_roman.otf");
        boldFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/myriad_roman_bold.OTF");
    }

    private ProgressDialog progressDialog;

    protected ProgressBar progress;



    protected void init(){
        // The bar stays visible until the loaded list reaches the UI thread in getList.
        progress = mView.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        no_data_message = mView.findViewById(R.id.no_data_message);
        no_data_message.setTypeface(normalFont);
        // The fragment itself handles taps on the no-data message through its onClick.
        no_data_message.setOnClickListener(this);



        recyclerView = mView.findViewById(R.id.recyclerView);
        layoutManager = new CustomLinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);

        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, deletions and data refreshes redraw without animation.
        recyclerView.setItemAnimator(null);
        layoutManager.setAutoMeasureEnabled(false);



    }



    protected void setNoDataMessage(String message){
        no_data_message.setText(Html.fromHtml(message));

    }

    public void getList(final File directory_files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (video_file_lists != null){
                    video_file_lists.clear();
                }
                video_file_lists = SavedVideo.getInstance().getSavedVideos(directory_files, false);
                queue.addAll(video_file_lists);

                // Views may only be touched on the UI thread, so the result is handed back through
                // runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (video_file_lists != null && video_file_lists.size() != 0) {
                            if (no_data_message.getVisibility() == View.VISIBLE) {
                                no_data_message.setVisibility(View.GONE);
                            }
                            // The adapter is created on the first non-empty load, with this
                            // fragment as its click listener. Later loads swap in the new list and
                            // redraw.
                            if (adapter == null) {
                                adapter = new RecordedListRecyclerAdapter(mActivity, video_file_lists, no_data_message, null, false, ListBaseFragment.this, normalFont, boldFont, true);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setAdapterData(video_file_lists);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            no_data_message.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    protected void showProgress() {
        // Indeterminate and not cancelable, so it stays until hideProgress runs.
        progressDialog = ProgressDialog.show(mActivity, "", "Please wait ...", true);
        progressDialog.setCancelable(false);
    }


    protected void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Each call removes the head of queue. If Constants.deleteFile reports success, the adapter
     * drops that item; on failure the method calls itself again to try the next file. When the
     * loaded list is empty, it first shows the no-data message and broadcasts a null path. When
     * queue is empty, it hides the progress dialog.
     */
    public void deleteFile() {
        if (video_file_lists.size() == 0){
            no_data_message.setVisibility(View.VISIBLE);
            sendBroadCast(null);
        } else {
            no_data_message.setVisibility(View.GONE);

        }
        if (queue != null) {
            if (queue.size()!= 0) {
                VideoFile videoFile = queue.poll();
                File f = videoFile.getFile();
                if (Constants.deleteFile(f)) {
                    adapter.deleteItem(videoFile);
                } else {
                    deleteFile();
                }
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }
    /**
     * The link, which may be null or a marker string, travels as the file-path extra of a plain
     * broadcast.
     */
    public void sendBroadCast(String link) {
        Intent intent = new Intent(CustomBroadcastReceiver.BROADCAST_ACTION);
        intent.putExtra(CustomBroadcastReceiver.EXTRA_FILE_PATH, link);
        mActivity.sendBroadcast(intent);
    }
}
