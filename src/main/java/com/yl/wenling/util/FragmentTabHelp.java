package com.yl.wenling.util;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.fragment.AlarmFragment;
import com.yl.wenling.fragment.ShopFragment;
import com.yl.wenling.fragment.TownFragment;
import com.yl.wenling.fragment.TvFragment;
import com.yl.wenling.fragment.VillageFragment;
import com.yl.wenling.ui.MainActivity;
import com.yl.wenling.widget.MyFragmentTabHost;

/**
 * 主界面底部标签: five tabs, each showing its fragment in R.id.realtabcontent. The tag of a tab
 * is its label, which is also the tag of its fragment.
 */
public class FragmentTabHelp {

    private static final String[] TAB_LABELS = {"热门", "乡镇", "电视", "报警", "商城"};

    @SuppressWarnings("unchecked")
    private static final Class<? extends Fragment>[] TAB_FRAGMENTS = new Class[]{
            VillageFragment.class, TownFragment.class, TvFragment.class,
            AlarmFragment.class, ShopFragment.class};

    public FragmentTabHelp() {
    }

    /**
     * Adds the tabs in order. MainActivity receives the touches on every indicator, so a touch on
     * the current tab reaches it as a reselect.
     */
    public void initTabs(MyFragmentTabHost tabHost, MainActivity activity) {
        tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        // The label of the current tab takes the theme colour.
        ColorStateList labelColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(activity, R.color.colorPrimary),
                        ContextCompat.getColor(activity, R.color.text_secondary)});
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < TAB_LABELS.length; i++) {
            View indicator = inflater.inflate(R.layout.tab_indicator, null);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            title.setText(TAB_LABELS[i]);
            title.setTextColor(labelColors);
            indicator.setOnTouchListener(activity);

            TabHost.TabSpec tab = tabHost.newTabSpec(TAB_LABELS[i]).setIndicator(indicator);
            tabHost.addTab(tab, TAB_FRAGMENTS[i], null);
        }
    }
}
