/*
 * Shows two pages of AlarmListPageFragment in a ViewPager. Each page gets a status string under
 * the key String1, which chooses the alarms it lists.
 */
package com.yl.wenling.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yl.wenling.R;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.fragment.AlarmListPageFragment;

/**
 * 我的消息: the user's alarms, one page still being handled and one handled.
 */
public class MyMessageActivity extends BaseActivity {

    /**
     * TITLES and STATUS are matched by index: page 0 is titled 处理中 and gets status ing, and page 1
     * is titled 已处理 and gets ed.
     */
    private static final String[] TITLES = {"处理中", "已处理"};
    private static final String[] STATUS = {"ing", "ed"};

    @Override
    protected int getContentView() {
        return R.layout.activity_my_message;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.my_message;
    }

    @Override
    protected void initWidget() {
        ViewPager pager = (ViewPager) findViewById(R.id.vp);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("String1", STATUS[position]);
                Fragment fragment = new AlarmListPageFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows STATUS, so TITLES must have at least as many entries or
                // getPageTitle would go out of bounds.
                return STATUS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
