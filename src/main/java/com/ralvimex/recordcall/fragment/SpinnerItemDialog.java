/*
 * Shows a selectable list of SpinnerItem entries in a title-less, transparent dialog whose height
 * grows with the list. showDialogFragment packs the list, action type and title into the arguments
 * bundle and stores the listener and instance in static fields. onCreateView loads fonts, looks up
 * the views in initUI, then reads the bundle in getArgumentData, which sets the title and minimum
 * height and attaches a SpinnerRecyclerAdapter. That adapter receives the static listener and the
 * action type, so the listener can tell which setting a selection belongs to.
 */
package com.ralvimex.recordcall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvimex.recordcall.R;
import com.ralvimex.recordcall.adapters.SpinnerRecyclerAdapter;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.models.SpinnerItem;
import com.ralvimex.recordcall.utils.Constants;

import java.util.ArrayList;

public class SpinnerItemDialog extends DialogFragment {

    private Activity mActivity;
    private View mView;
    private static SpinnerItemDialog fragment;

    private static String TAG = "SpinnerItemDialog";

    private TextView dialog_title;
    private RecyclerView mRecyclerView;
    /**
     * Static and overwritten by each showDialogFragment call, so every open instance reports to
     * the listener passed most recently.
     */
    private static ItemClickListener listener;
    private SpinnerRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<SpinnerItem> list = new ArrayList<>();
    private int mActionType = 0;
    private Typeface normalFont;
    private Typeface boldFont;
    /**
     * Height in dp given to each row when sizing the list.
     */
    private int RECYCLER_CELL_HEIGHT = 42;
    private String strTitle;
    /**
     * Cached arguments; getArgumentData reads getArguments only while this is null.
     */
    private Bundle mBundle;
    private static String EXTRA_ARRAY_LIST = "arr_list";
    private static String EXTRA_ACTION_TYPE = "act";
    private static String EXTRA_STRING_TITLE = "ttl";


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setLayout(width, height);

        mView = inflater.inflate(R.layout.custom_dialog, null);
        mActivity = getActivity();
        normalFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/myriad_roman.otf");
        boldFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/myriad_roman_bold.OTF");
        // initUI must run first because getArgumentData writes to dialog_title and mRecyclerView.
        initUI();
        getArgumentData();

        return mView;
    }

    private void initUI() {
        dialog_title = mView.findViewById(R.id.dialog_title);
        dialog_title.setTypeface(boldFont);
        mRecyclerView = mView.findViewById(R.id.spinner_recycler_view);
        layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        layoutManager.setAutoMeasureEnabled(false);

        mRecyclerView.setLayoutManager(layoutManager);

    }

    private void setupRecyclerView() {
        if (adapter == null) {
            // The adapter is built once, with the list and action type already read from the
            // bundle; a second call only redraws.
            adapter = new SpinnerRecyclerAdapter(mActivity, list, listener,mActionType, normalFont);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getArgumentData() {
        if (mBundle == null) {
            mBundle = getArguments();
        }
        // showDialogFragment always stores the title key, even for a null title, so the title is
        // hidden only for bundles built elsewhere.
        if (mBundle.containsKey(EXTRA_STRING_TITLE)) {
            strTitle = mBundle.getString(EXTRA_STRING_TITLE);
            dialog_title.setText(strTitle);
        } else {
            dialog_title.setVisibility(View.GONE);
        }
        mActionType = mBundle.getInt(EXTRA_ACTION_TYPE);
        list = mBundle.getParcelableArrayList(EXTRA_ARRAY_LIST);
        // Minimum height is the row count times 42 dp, converted to pixels through
        // Constants.dpToPx; three items give 126 dp.
        mRecyclerView.setMinimumHeight(Constants.dpToPx((list.size() * RECYCLER_CELL_HEIGHT)));
        setupRecyclerView();
    }

    public static void showDialogFragment(Activity activity, ItemClickListener mListener, ArrayList<SpinnerItem> list, int actionType, String title) {
        fragment = new SpinnerItemDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_ARRAY_LIST, list);
        args.putInt(EXTRA_ACTION_TYPE, actionType);
        args.putString(EXTRA_STRING_TITLE, title);
        fragment.setArguments(args);
        listener = mListener;
        // The host must be a FragmentActivity, because the cast is needed to reach
        // getSupportFragmentManager.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    public static void dismissDialog() {
        // Clears the static reference, so later calls do nothing until a new dialog is shown.
        if (fragment != null) {
            fragment.dismiss();
            fragment = null;
        }
    }

}
