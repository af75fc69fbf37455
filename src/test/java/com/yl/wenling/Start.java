/*
 * Starts MainActivity under Robolectric, waits until its recycler list has more than two items,
 * and lays the list out. It then prints the region label, every tab title and the visible texts of
 * each row that was laid out.
 */
package com.yl.wenling;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.wenling.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: the app's MainActivity under Robolectric against the stand-in
 * server, printing what its screen shows.
 */
public class Start extends AppTestCase {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // waitFor keeps idling the main looper, so server answers reach the adapter while it
        // waits.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // Measuring with 0 specs and then a tall 480 x 4000 layout gives child views to many rows;
        // only those children are printed.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        System.out.println("Region: " + ((TextView) activity.findViewById(R.id.chosearea)).getText());
        List<String> tabs = new ArrayList<>();
        tabTitles(activity.mTabHost, tabs);
        System.out.println("Tabs: " + tabs);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + texts(list.getChildAt(i)));
        }
    }

    /**
     * Searches depth first and collects, in layout order, the text of every view whose id is
     * tab_title; such views are cast to TextView.
     */
    private static void tabTitles(View view, List<String> out) {
        if (view.getId() == R.id.tab_title) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
