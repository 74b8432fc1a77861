/*
 * Shows a list of selectable options, each as a title with a radio button checked only when the
 * item's selected flag is 1. What a row tap does depends on the action type fixed at construction.
 * Video quality parses the height from the title and refuses heights of 2560 or more on devices
 * whose stored height is below that. Audio source maps the title to a MediaRecorder source and
 * saves it in preferences. Every other type just forwards the item. Accepted choices go to the
 * listener and close SpinnerItemDialog through its static dismiss call.
 */
package com.ralvimex.recordcall.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.fragment.SpinnerItemDialog;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.models.SpinnerItem;
import com.ralvimex.recordcall.utils.Constants;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import java.util.ArrayList;

public class SpinnerRecyclerAdapter extends RecyclerView.Adapter<SpinnerRecyclerAdapter.ViewHolder> {
    private String TAG = SpinnerRecyclerAdapter.class.getSimpleName();
    private ArrayList<SpinnerItem> temp = new ArrayList<>();
    private final TypedValue mTypedValue = new TypedValue();
    /**
     * XXLARGE_SCREEN_HEIGHT is the height in pixels at and above which a resolution counts as
     * extra large.
     */
    private int mBackground, mActionType, XXLARGE_SCREEN_HEIGHT = 2560;
    private Activity mActivity;
    private Typeface normalFont;
    private ItemClickListener listener;

    public SpinnerRecyclerAdapter(Activity mActivity, ArrayList<SpinnerItem> temp, ItemClickListener listener, int mActionType, Typeface normalFont) {

        // Resolved once so every row shares the theme's selectable background.
        mActivity.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.temp = temp;
        this.mActivity = mActivity;
        this.listener = listener;
        this.mActionType = mActionType;
        this.normalFont = normalFont;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
        v.setBackgroundResource(mBackground);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SpinnerItem spinnerItemDto = temp.get(position);

        holder.item_title.setTypeface(normalFont);
        holder.item_title.setText(spinnerItemDto.getItemTitle().trim());

        // Set on both branches so recycled rows don't keep the previous item's checked state.
        if (spinnerItemDto.getSelected() == 1)
            holder.radio_check.setChecked(true);
        else
            holder.radio_check.setChecked(false);

        // A non-clickable radio button doesn't consume the tap, so the row listener handles it.
        // The check state changes only on rebind.
        holder.radio_check.setClickable(false);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                switch (mActionType) {

                    // screen resolution choice
                    case Constants.ACTION_TYPE_VIDEO_QUALITY:


                        // Falls back to 1280 when no screen height has been stored.
                        int mDeviceHeight = SharePreferenceUtils.getInstance().getIntPref(mActivity, KeyConstant.KEY_SCREEN_HEIGHT, 1280);
                        // Expects titles of the form WIDTHxHEIGHT and takes the text after the
                        // first x. For example, "1440x2560" gives 2560. A title without an x
                        // parses whole, and non-digit text makes parseInt throw.
                        int axisHeightLength = spinnerItemDto.getItemTitle().indexOf("x");
                        String mHeight = spinnerItemDto.getItemTitle().substring(axisHeightLength + 1);
                        int selectedHeight = Integer.parseInt(mHeight);
                        // For example, with a stored height of 1920 and a chosen 2560, a toast is
                        // shown and the dialog stays open. With a stored height of 2560, the
                        // choice is accepted.
                        if (mDeviceHeight < XXLARGE_SCREEN_HEIGHT && selectedHeight >= XXLARGE_SCREEN_HEIGHT) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.not_supported_resolution), Toast.LENGTH_LONG).show();
                        } else {
                            // In this case the dialog is dismissed only when a listener exists,
                            // unlike the other cases.
                            if (listener != null) {
                                listener.onItemClick(mActionType, spinnerItemDto);
                                SpinnerItemDialog.dismissDialog();
                            }
                        }

                        Constants.debugLog(TAG, "selectedHeight == " + selectedHeight + " deviceHeight : " + mDeviceHeight);


                        break;


                    // audio source choice
                    case Constants.ACTION_TYPE_AUDIO_SOURCE:
                        if(spinnerItemDto == null){
                            return;
                        }
                        // Titles are compared ignoring case; anything other than MIC or VOICE CALL
                        // is stored as the default source.
                        if (spinnerItemDto.getItemTitle().equalsIgnoreCase("MIC")) {
                            SharePreferenceUtils.getInstance().setAudioSource(mActivity, MediaRecorder.AudioSource.MIC);
                        } else if (spinnerItemDto.getItemTitle().equalsIgnoreCase("VOICE CALL")) {
                            SharePreferenceUtils.getInstance().setAudioSource(mActivity, MediaRecorder.AudioSource.VOICE_CALL);
                        } else {
                            SharePreferenceUtils.getInstance().setAudioSource(mActivity, MediaRecorder.AudioSource.DEFAULT);
                        }
                        if (listener != null) {
                            listener.onItemClick(mActionType, spinnerItemDto);
                        }
                        SpinnerItemDialog.dismissDialog();
                        break;

                    default:

                        if (listener != null) {
                            listener.onItemClick(mActionType, spinnerItemDto);
                        }
                        SpinnerItemDialog.dismissDialog();
                        break;
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, which RecyclerView makes often.
        Constants.debugLog(TAG, "temp.size()" + temp.size());
        return temp.size();
    }

    /**
     * Holds the title and radio button lookups for one inflated spinner row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView item_title;
        private RadioButton radio_check;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            item_title = mView.findViewById(R.id.item_title);
            radio_check = mView.findViewById(R.id.radio_check);
        }
    }

}
