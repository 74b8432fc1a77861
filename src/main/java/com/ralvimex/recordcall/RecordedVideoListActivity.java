/*
 * Shows the recordings in two swipeable tabs, one for recorded and one for edited videos. Each tab
 * is a fragment in a ViewPager linked to a TabLayout, with tab views built by the adapter. The
 * screen also shows a banner and loads an interstitial ad, which appears when the user leaves
 * through the toolbar's up button or the back key.
 */
package com.ralvimex.recordcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.ralvimex.recordcall.adapters.TabPagerAdapter;
import com.ralvimex.recordcall.fragment.EditedListFragment;
import com.ralvimex.recordcall.fragment.RecordedListFragment;

public class RecordedVideoListActivity extends AppCompatParentActivity {

    private String TAG = "RecordedVideoListActivity";

    private TextView tool_bar_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_list);
        mContext = this;
        res = mContext.getResources();

        loadTypeFace();
        initToolBar();
        initUI();

        showBannerAds(AdSize.SMART_BANNER, true);
        loadInterstitialAds();
    }

    private void initToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The up arrow makes onOptionsItemSelected receive android.R.id.home. The default title is
        // hidden because the toolbar has its own text view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tool_bar_title = mToolbar.findViewById(R.id.tool_bar_title);
        tool_bar_title.setTypeface(normalFont);
    }

    private void initUI() {
        ad_container = findViewById(R.id.ad_container);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new RecordedListFragment(), "Recorded", boldFont);
        tabPagerAdapter.addFragment(new EditedListFragment(), "Edited", boldFont);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter, so the custom views can only be set
        // after it, one per page index.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(tabPagerAdapter.getTabView(mContext, i));
        }
    }

    /**
     * Lets callers outside the activity show the loaded interstitial.
     */
    public void showFullAdd() {
        showInterstitial();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Leaving through the up button finishes the screen and then shows the interstitial.
            showInterstitial();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is still passed to super afterwards, so the default back handling also
            // runs.
            finish();
            showInterstitial();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void startRecordedListActivity(Context context) {
        Intent intent = new Intent(context, RecordedVideoListActivity.class);
        // SINGLE_TOP reuses this screen if it is already at the top of the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
