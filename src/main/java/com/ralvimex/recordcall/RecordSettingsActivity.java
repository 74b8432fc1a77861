/*
 * Shows a screen of recording settings, filling each row's value text from preferences saved
 * through SharePreferenceUtils and saving a new value when the user picks one. Clicking a row
 * loads a string array resource, turns it into SpinnerItem choices with prepareSpinnerList, marks
 * the saved choice and opens SpinnerItemDialog with an action type constant. The dialog reports
 * the pick through onItemClick, which switches on that same action type to update the row text and
 * the preference. The sound switch saves its own preference directly. Back and up both finish the
 * screen and show an interstitial ad.
 */
package com.ralvimex.recordcall;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdSize;
import com.ralvimex.recordcall.fragment.SpinnerItemDialog;
import com.ralvimex.recordcall.listener.ItemClickListener;
import com.ralvimex.recordcall.models.SpinnerItem;
import com.ralvimex.recordcall.utils.Constants;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

import java.util.ArrayList;

public class RecordSettingsActivity extends AppCompatParentActivity implements ItemClickListener {

    /**
     * Tag passed to Constants.debugLog when a video quality is chosen.
     */
    private String TAG = "SettingsActivity";

    private Toolbar mToolbar;
    private TextView tool_bar_title;

    private LinearLayout video_quality_cell, file_type_cell, frame_rate_cell,
            audio_source_cell, output_directory_cell, recording_delay_cell, bit_rate_cell;
    private LinearLayout more_apps_cell, share_apps_cell, rate_apps_cell;
    private TextView vid_quality_text, file_type_text,
            frame_rate_text, audio_source_text, recording_delay_text, output_directory_text, bit_rate_text;
    private TextView frame_rate_text_title, audio_source_text_title, recording_delay_text_title, output_directory_text_title;
    private TextView mute_text, mute_text_title, file_type_text_title, bit_rate_text_title, vid_quality_text_title;

    /**
     * Choice strings of the dialog opened last; reassigned on every dialog row click, and for
     * video quality its first entry may be overwritten with the device resolution.
     */
    private String[] arr;
    private Switch sound_switch;


    /**
     * Starts empty and is replaced in each prepareSpinnerList call, so the dialog opened right
     * after that call receives its items.
     */
    private ArrayList<SpinnerItem> list = new ArrayList<>();

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        mContext = this;
        res = mContext.getResources();
        // The saved screen height, 1280 when absent, picks the bit rate default: above
        // MEDIUM_RECTANGLE_SCREEN it becomes 5, which is used later whenever no bit rate has been
        // saved.
        if(SharePreferenceUtils.getInstance().getIntPref(mContext,KeyConstant.KEY_SCREEN_HEIGHT,1280) > MEDIUM_RECTANGLE_SCREEN){
            defaultValue = 5;
        }

        // loadTypeFace runs before initToolBar and initUI, which both apply normalFont and
        // boldFont to their text views.
        loadTypeFace();
        initToolBar();

        // Runs before any click can happen, so realWidth and realHeight are set when the video
        // quality row builds its list.
        calculateDeviceResolution(mContext);

        initUI();

        showBannerAds(AdSize.SMART_BANNER, true);
        loadInterstitialAds();
    }

    /**
     * The layout's toolbar becomes the action bar with the up arrow shown and the default title
     * hidden, because the custom tool_bar_title view shows the title; pressing up reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tool_bar_title = mToolbar.findViewById(R.id.tool_bar_title);
        tool_bar_title.setTypeface(normalFont);

    }


    /**
     * Binds each row and fills its value text from preferences using the same defaults the click
     * handlers use, so the shown text and the item marked in the dialog agree. Rows given this
     * activity as click listener are routed to onClick by view id.
     */
    private void initUI() {

        ad_container = findViewById(R.id.ad_container);

        video_quality_cell = findViewById(R.id.video_quality_cell);
        video_quality_cell.setOnClickListener(this);

        audio_source_cell = findViewById(R.id.audio_source_cell);
        audio_source_cell.setOnClickListener(this);

        output_directory_cell = findViewById(R.id.output_directory_cell);
        output_directory_cell.setOnClickListener(this);

        recording_delay_cell = findViewById(R.id.recording_delay_cell);
        recording_delay_cell.setOnClickListener(this);

        bit_rate_cell = findViewById(R.id.bit_rate_cell);
        bit_rate_cell.setOnClickListener(this);

        frame_rate_cell = findViewById(R.id.frame_rate_cell);
        frame_rate_cell.setOnClickListener(this);

        file_type_cell = findViewById(R.id.file_type_cell);

        vid_quality_text = findViewById(R.id.vid_quality_text);
        vid_quality_text.setTypeface(normalFont);
        // Shows width x height from preferences, e.g. saved 720 and 1280 give 720x1280;
        // onItemClick writes these two keys when a quality is chosen.
        vid_quality_text.setText( SharePreferenceUtils.getInstance().getIntPref(this, KeyConstant.KEY_VIDEO_WIDTH, -1)+ "x"+
                SharePreferenceUtils.getInstance().getIntPref(this, KeyConstant.KEY_VIDEO_HEIGHT, 1280));

        file_type_text = findViewById(R.id.file_type_text);
        file_type_text.setTypeface(normalFont);
        file_type_text.setText(SharePreferenceUtils.getInstance().getStringPref(this,KeyConstant.KEY_VIDEO_FILE_TYPE,".mp4"));


        frame_rate_text = findViewById(R.id.frame_rate_text);
        frame_rate_text.setTypeface(normalFont);
        frame_rate_text.setText(SharePreferenceUtils.getInstance().getIntPref(this,KeyConstant.KEY_FRAME_RATE,30)+" fps");

        bit_rate_text = findViewById(R.id.bit_rate_text);
        // Shown as the number followed by MB, e.g. 5 MB; defaultValue from onCreate applies when
        // nothing is saved.
        bit_rate_text.setText( SharePreferenceUtils.getInstance().getIntPref(this, KeyConstant.KEY_BIT_RATE, defaultValue)+ " MB");
        bit_rate_text.setTypeface(normalFont);

        recording_delay_text = findViewById(R.id.recording_delay_text);
        recording_delay_text.setTypeface(normalFont);
        // The delay is saved as an int, 3 when absent; RECORDING_DELAY_NONE_VALUE means no delay
        // and is shown as RECORDING_DELAY_NONE_TEXT instead of a count of seconds.
        if(SharePreferenceUtils.getInstance().getIntPref(mContext,KeyConstant.KEY_RECORDING_DELAY,3)==RECORDING_DELAY_NONE_VALUE)
            recording_delay_text.setText(RECORDING_DELAY_NONE_TEXT);
        else
            recording_delay_text.setText(SharePreferenceUtils.getInstance().getIntPref(this,KeyConstant.KEY_RECORDING_DELAY,3)+" seconds");

        output_directory_text = findViewById(R.id.output_directory_text);
        output_directory_text.setTypeface(normalFont);
        output_directory_text.setText(SharePreferenceUtils.getInstance().getStringPref(this,KeyConstant.KEY_OUTPUT_DIRECTORY,"/storage/sdcard0/VideoCallRecorder"));

        audio_source_text = findViewById(R.id.audio_source_text);
        audio_source_text.setTypeface(normalFont);
        // Read back as text through getStringAudioSource, while onItemClick saves it as a
        // MediaRecorder.AudioSource int through setAudioSource.
        audio_source_text.setText(SharePreferenceUtils.getInstance().getStringAudioSource(this));

        file_type_text_title = findViewById(R.id.file_type_text_title);
        file_type_text_title.setTypeface(boldFont);

        audio_source_text_title = findViewById(R.id.audio_source_text_title);
        audio_source_text_title.setTypeface(boldFont);

        output_directory_text_title = findViewById(R.id.output_directory_text_title);
        output_directory_text_title.setTypeface(boldFont);

        recording_delay_text_title = findViewById(R.id.recording_delay_text_title);
        recording_delay_text_title.setTypeface(boldFont);

        frame_rate_text_title = findViewById(R.id.frame_rate_text_title);
        frame_rate_text_title.setTypeface(boldFont);

        vid_quality_text_title = findViewById(R.id.vid_quality_text_title);
        vid_quality_text_title.setTypeface(boldFont);

        bit_rate_text_title = findViewById(R.id.bit_rate_text_title);
        bit_rate_text_title.setTypeface(boldFont);

        mute_text_title = findViewById(R.id.mute_text_title);
        mute_text_title.setTypeface(boldFont);

        mute_text = findViewById(R.id.mute_text);
        mute_text.setTypeface(normalFont);

        sound_switch = findViewById(R.id.sound_switch);
        // The switch starts checked when nothing is saved; the listener is attached after
        // setChecked, so setting the initial state does not write it back.
        sound_switch.setChecked(SharePreferenceUtils.getInstance().getBooleanPref(this, KeyConstant.KEY_SOUND_ENABLE_DISABLE, true));

        sound_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle is saved at once, with no dialog involved.
                SharePreferenceUtils.getInstance().putBooleanPref(mContext, KeyConstant.KEY_SOUND_ENABLE_DISABLE, isChecked);
            }
        });

        more_apps_cell = findViewById(R.id.more_apps_cell);
        more_apps_cell.setOnClickListener(this);

        share_apps_cell = findViewById(R.id.share_apps_cell);
        share_apps_cell.setOnClickListener(this);

        rate_apps_cell = findViewById(R.id.rate_apps_cell);
        rate_apps_cell.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                showInterstitial();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_apps_cell:
                String url = "market://search?q=" + "pub:" + SharePreferenceUtils.getInstance().getStringPref(mContext, KeyConstant.KEY_PUBLISHER_NAME, "examplepublisher");
                Constants.showMoreApps(mContext, url);
                break;
            case R.id.rate_apps_cell:
                Constants.rateApp(mContext);
                break;
            case R.id.share_apps_cell:
                Constants.shareApp(mContext);
                break;
            case R.id.video_quality_cell:
                //set list record quality
                arr = res.getStringArray(R.array.quality_array);
                // Device resolution in the same widthxheight form as the quality entries, so it
                // can be compared with them as text.
                String currentDevice = realWidth+"x"+realHeight;
                boolean isListContainCurrentDeviceResolution=false;
                for(int i=0; i<arr.length; i++){
                    if (currentDevice.equalsIgnoreCase(arr[i])) {
                        isListContainCurrentDeviceResolution = true;
                        break;
                    }
                }
                // When the device size is not among the listed qualities, the extra array is used
                // with its first slot replaced by the device size, e.g. 1080x2340 missing from
                // quality_array becomes item 0 of quality_array_extra, so the device's own
                // resolution is still offered.
                if(isListContainCurrentDeviceResolution==false){
                    arr = res.getStringArray(R.array.quality_array_extra);
                    arr[0] = currentDevice;
                }
                // The unit is null because the titles must stay the bare widthxheight text that
                // onItemClick parses; the current row text marks the selected entry.
                prepareSpinnerList(arr, vid_quality_text.getText().toString().trim(),null);
                SpinnerItemDialog.showDialogFragment(this, this, list,Constants.ACTION_TYPE_VIDEO_QUALITY,"Video Quality");
                break;

            case R.id.frame_rate_cell:
                arr = res.getStringArray(R.array.frame_rate_array);
                // The saved rate is compared as bare digits with the array entries, so the entries
                // must be plain numbers; fps is only added to the titles.
                prepareSpinnerList(arr, String.valueOf(SharePreferenceUtils.getInstance().getIntPref(this,KeyConstant.KEY_FRAME_RATE,30)),"fps");
                SpinnerItemDialog.showDialogFragment(this, this, list,Constants.ACTION_TYPE_FRAME_RATE,"Frame Rate");
                break;
            case R.id.audio_source_cell:
                arr = res.getStringArray(R.array.audio_source_array);
                // A null unit keeps titles such as MIC and VOICE CALL exactly as onItemClick
                // compares them.
                prepareSpinnerList(arr, SharePreferenceUtils.getInstance().getStringAudioSource(this),null);
                SpinnerItemDialog.showDialogFragment(this, this, list,Constants.ACTION_TYPE_AUDIO_SOURCE,"Audio Source");
                break;
            case R.id.recording_delay_cell:
                arr = res.getStringArray(R.array.delay_array);
                int delay_value = SharePreferenceUtils.getInstance().getIntPref(this, KeyConstant.KEY_RECORDING_DELAY, 3);
                String delay = String.valueOf(delay_value);
                // The none value is swapped for its text before matching, because the array holds
                // that text rather than the number.
                if(delay_value == RECORDING_DELAY_NONE_VALUE) {
                    delay = RECORDING_DELAY_NONE_TEXT;
                }
                prepareSpinnerList(arr, delay,"seconds");
                SpinnerItemDialog.showDialogFragment(this, this, list,Constants.ACTION_TYPE_RECORDING_DELAY,"Recording Delay");
                break;
            case R.id.bit_rate_cell:
                arr = res.getStringArray(R.array.bit_rate);
                prepareSpinnerList(arr, String.valueOf(SharePreferenceUtils.getInstance().getIntPref(this, KeyConstant.KEY_BIT_RATE, defaultValue)),"MB");
                SpinnerItemDialog.showDialogFragment(this, this, list,Constants.ACTION_TYPE_BIT_RATE,"Bit Rate");
                break;

        }
    }

    /**
     * Turns each array entry into a SpinnerItem whose id is its index and marks the entry equal to
     * selected_string, ignoring case, as selected. With a unit, entries must be integers or
     * RECORDING_DELAY_NONE_TEXT: a number becomes the preference value and gets the unit in its
     * title, e.g. 30 with fps gives title 30 fps and value 30, while the none text keeps its title
     * and takes RECORDING_DELAY_NONE_VALUE. Other text with a unit makes parseInt throw
     * NumberFormatException. Without a unit only the title is set.
     */
    private void prepareSpinnerList(String[] items, String selected_string,String unit){
        // A fresh list is assigned rather than clearing the old one, so a list already handed to
        // an earlier dialog is not changed.
        list = new ArrayList<>();
        for(int i=0;i<items.length;i++){
            SpinnerItem item = new SpinnerItem();
            item.setId(i);
            if(items[i].equalsIgnoreCase(selected_string))

                item.setSelected(1);
            if(unit != null){
                if(items[i].equals(RECORDING_DELAY_NONE_TEXT)) {
                    item.setItemTitle(items[i]);
                    item.setPreferenceIntValue(RECORDING_DELAY_NONE_VALUE);
                }else {
                    item.setItemTitle(items[i] + " " + unit);
                    item.setPreferenceIntValue(Integer.parseInt(items[i]));
                }
            } else
                item.setItemTitle(items[i]);

            list.add(item);
        }
    }

    @Override
    public void onItemClick(int type, Object item) {
        switch (type){
            case Constants.ACTION_TYPE_AUDIO_SOURCE:
                SpinnerItem audio_source_item = (SpinnerItem)item;
                // Any title other than MIC or VOICE CALL, ignoring case, saves
                // MediaRecorder.AudioSource.DEFAULT.
                if (audio_source_item.getItemTitle().equalsIgnoreCase("MIC")) {
                    SharePreferenceUtils.getInstance().setAudioSource(this, MediaRecorder.AudioSource.MIC);
                } else if(audio_source_item.getItemTitle().equalsIgnoreCase("VOICE CALL")) {
                    SharePreferenceUtils.getInstance().setAudioSource(this, MediaRecorder.AudioSource.VOICE_CALL);
                } else {
                    SharePreferenceUtils.getInstance().setAudioSource(this, MediaRecorder.AudioSource.DEFAULT);
                }
                audio_source_text.setText(audio_source_item.getItemTitle());
                break;
            case Constants.ACTION_TYPE_VIDEO_QUALITY:

                SpinnerItem item_quality = (SpinnerItem)item;
                vid_quality_text.setText(item_quality.getItemTitle());

                // Splits the title at the first x, e.g. 720x1280 gives width 720 and height 1280;
                // a title with no x or with non-digits throws from substring or parseInt before
                // anything is saved.
                int i = item_quality.getItemTitle().indexOf("x");
                int width = Integer.parseInt(item_quality.getItemTitle().substring(0,i));
                int height = Integer.parseInt(item_quality.getItemTitle().substring(i+1));
                Constants.debugLog(TAG, "height== "+height + " width== "+width);

                SharePreferenceUtils.getInstance().putIntPref(this,KeyConstant.KEY_VIDEO_WIDTH, width);
                SharePreferenceUtils.getInstance().putIntPref(this, KeyConstant.KEY_VIDEO_HEIGHT, height);



                break;
            case Constants.ACTION_TYPE_FILE_TYPE:
                SpinnerItem item_type = (SpinnerItem)item;

                file_type_text.setText(item_type.getItemTitle());
                // The title text itself, such as .mp4, is saved as the file type string.
                SharePreferenceUtils.getInstance().putStringPref(this,KeyConstant.KEY_VIDEO_FILE_TYPE, item_type.getItemTitle());
                break;
            case Constants.ACTION_TYPE_FRAME_RATE:
                SpinnerItem item_frame_rate = (SpinnerItem)item;
                // The row shows the full title with its unit, while the preference gets the bare
                // int, e.g. 30 fps shown and 30 saved.
                frame_rate_text.setText(item_frame_rate.getItemTitle());
                SharePreferenceUtils.getInstance().putIntPref(this, KeyConstant.KEY_FRAME_RATE, item_frame_rate.getPreferenceIntValue());

                break;
            case Constants.ACTION_TYPE_RECORDING_DELAY:
                SpinnerItem item_delay = (SpinnerItem)item;
                // For the none entry the title is the none text and RECORDING_DELAY_NONE_VALUE is
                // saved, which is the value initUI checks for.
                recording_delay_text.setText(item_delay.getItemTitle());
                SharePreferenceUtils.getInstance().putIntPref(this,KeyConstant.KEY_RECORDING_DELAY, item_delay.getPreferenceIntValue());
                break;

            case Constants.ACTION_TYPE_BIT_RATE:
                SpinnerItem bit_rate_item = (SpinnerItem)item;
                // Same pattern as frame rate: e.g. title 5 MB is shown and 5 is saved, which
                // initUI and the bit rate row read back.
                bit_rate_text.setText(bit_rate_item.getItemTitle());
                SharePreferenceUtils.getInstance().putIntPref(this, KeyConstant.KEY_BIT_RATE, bit_rate_item.getPreferenceIntValue());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                showInterstitial();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens this screen from the given context; FLAG_ACTIVITY_SINGLE_TOP reuses the instance
     * already at the top of the task instead of starting another.
     */
    public static void startSettingsActivity(Context context) {
        Intent intent = new Intent(context, RecordSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
