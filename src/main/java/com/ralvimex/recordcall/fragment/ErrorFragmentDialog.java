/*
 * Shows an error dialog that names the stored audio source and offers a button that opens a picker
 * of audio sources. The static showDialogFragment keeps the last instance and listener in static
 * fields. Pressing the button builds a SpinnerItem list from the audio source array and opens
 * SpinnerItemDialog with that same listener and the audio-source action type. It then dismisses
 * this dialog through the static reference.
 */
package com.ralvimex.recordcall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.models.SpinnerItem;
import com.ralvimex.recordcall.utils.Constants;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import java.util.ArrayList;

public class ErrorFragmentDialog extends DialogFragment implements View.OnClickListener{

    private Activity mActivity;
    private View mView;
    /**
     * Holds only the most recent instance, so dismissDialog affects the dialog opened last.
     */
    private static ErrorFragmentDialog fragment;

    private static String TAG ="ErrorFragmentDialog";

    /**
     * Static, so it is shared with whatever instance is shown and is handed on to the picker
     * dialog.
     */
    private static ItemClickListener listener;
    private String strErrorCause;

    private Button change_btn;
    private TextView error_message;
    private Resources res;
    private String []arr;
    private ArrayList<SpinnerItem> list = new ArrayList<>();
    private int mActionType = 0;


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Reapplies wrap-content sizing once the dialog window exists, matching the size set
            // in onCreateView.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, and the dialog sets its content
        // only after this method returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setLayout(width, height);

        mView = inflater.inflate(R.layout.error_custom_dialog, null);
        mActivity = getActivity();

        strErrorCause = SharePreferenceUtils.getInstance().getStringAudioSource(mActivity);

        res = mActivity.getResources();
        initUI();
        return mView;
    }

    private void initUI() {
        change_btn = mView.findViewById(R.id.change_btn);
        change_btn.setOnClickListener(this);

        // The stored audio source is put into the error_message string, and the markup in that
        // string is then rendered through Html.fromHtml.
        String text = res.getString(R.string.error_message, strErrorCause);

        error_message = mView.findViewById(R.id.error_message);
        error_message.setText(Html.fromHtml(text));

    }



    public static void showDialogFragment(Activity activity, ItemClickListener mListener){
        fragment = new ErrorFragmentDialog();
        listener = mListener;
        // The host must be a FragmentActivity, because the cast is needed to reach
        // getSupportFragmentManager.
        fragment.show(((FragmentActivity)activity).getSupportFragmentManager(), TAG);
    }

    public static void dismissDialog(){
        if (fragment != null){
            fragment.dismiss();
            fragment = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.change_btn){
            arr = res.getStringArray(R.array.audio_source_array);
                prepareSpinnerList(
                        arr, SharePreferenceUtils.getInstance().getStringAudioSource(mActivity), null
                );
                // The picker gets the static listener, so its selection goes to the caller of
                // showDialogFragment and not to this dialog.
                SpinnerItemDialog.showDialogFragment(mActivity, listener, list, Constants.ACTION_TYPE_AUDIO_SOURCE, "Audio Source");
                dismissDialog();

        }
    }

    /**
     * Builds a fresh list in which each entry's id is its index in arr, and the entry equal to
     * selectedTitle, ignoring case, is marked selected. With a non-null unit, each title gets the
     * unit appended and the entry is parsed as an int. For example, 30 with unit fps becomes title
     * 30 fps and int 30, while a non-numeric entry throws NumberFormatException.
     */
    private void prepareSpinnerList(String[] arr, String selectedTitle, String unit) {
        list = new ArrayList<>();
        for (int i =0 ; i < arr.length; i++){
            SpinnerItem item = new SpinnerItem();
            item.setId(i);
            if (arr[i].equalsIgnoreCase(selectedTitle)){
                item.setSelected(1);
            }
            if (unit!= null){
                item.setItemTitle(arr[i]+" "+unit);
                item.setPreferenceIntValue(Integer.parseInt(arr[i]));
            } else {

                item.setItemTitle(arr[i]);
            }
            list.add(item);
        }
    }


}
