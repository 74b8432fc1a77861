/*
 * Backs a tab pager with fragments and titles kept in two parallel lists that addFragment appends
 * to together, so index i pairs a fragment with its title. getItem, getCount and getPageTitle read
 * those lists, while getTabView inflates a custom tab view for a position and fills its title and
 * typeface through setTabTitle. Add every page before building tab views, because getTabView
 * decides which tab is last by comparing the position with the current count.
 */
package com.ralvimex.recordcall.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvimex.recordcall.R;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * A single typeface shared by all tabs; each addFragment call replaces it, so the one passed
     * last is what setTabTitle applies.
     */
    private Typeface typeface;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        return this.mFragmentList.get(i);
    }

    @Override
    public int getCount() {
        return this.mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title, Typeface tabTypeface) {
        this.mFragmentList.add(fragment);
        this.mFragmentTitleList.add(title);
        this.typeface = tabTypeface;
    }

    public void setTabTitle(Activity activity, int i, View view) {
        // Expects a view inflated from the custom tab layout, since it looks up the title text
        // view by id.
        TextView textView = view.findViewById(R.id.custom_tab_title_text);
        textView.setText(this.mFragmentTitleList.get(i));
        textView.setTypeface(this.typeface);
    }

    public View getTabView(Activity activity, int i) {
        View tabView = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        View divider = tabView.findViewById(R.id.divider);
        // The last tab has no divider after it
        if (i + 1 == getCount()) {
            divider.setVisibility(View.GONE);
        }
        setTabTitle(activity, i, tabView);
        return tabView;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.mFragmentTitleList.get(i);
    }
}
