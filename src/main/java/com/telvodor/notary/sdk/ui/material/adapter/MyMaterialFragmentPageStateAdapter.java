/*
 * Feeds a ViewPager from a list of fragments supplied by the caller: upDateData swaps in the list
 * by reference and notifies the pager, after which getCount and getItem read straight from that
 * list.
 */
package com.telvodor.notary.sdk.ui.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 描述：自定义FragmentStatePagerAdapter
 */
public class MyMaterialFragmentPageStateAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFrags;

    public MyMaterialFragmentPageStateAdapter(FragmentManager fm) {
        super(fm);
        mFrags = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // With an empty list getCount is 0, so this null branch only guards direct calls.
        if (mFrags.size() < 1) {
            return null;
        }
        return mFrags.get(position);
    }

    public void upDateData(ArrayList<Fragment> fragments) {
        this.mFrags = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFrags.size();
    }
}
