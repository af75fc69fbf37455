package com.yl.wenling.ui;

import android.widget.TextView;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsWithRegionHeaderAndFiveTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("选择村镇", ((TextView) activity.findViewById(R.id.chosearea)).getText().toString());
        String shown = texts(activity.mTabHost).toString();
        for (String tab : new String[]{"热门", "乡镇", "电视", "报警", "商城"}) {
            assertTrue(shown, shown.contains(tab));
        }
    }
}
