/*
 * Drives the home list of the main screen without signing in. It covers the header's banner and
 * sub-column grid, item rows that open details and raise the server's click count, paging at the
 * end of the list, and the cached list shown on a restart. homeList builds MainActivity, waits for
 * a given row count and then lays out the activity. item reads one row of the server's items table
 * while holding the server's lock.
 */
package com.yl.wenling.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.bean.SubColumn;
import com.yl.wenling.ui.ItemListActivity;
import com.yl.wenling.ui.MainActivity;
import com.yl.wenling.ui.NewDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VillageFragmentTest extends AppTestCase {

    private MainActivity activity;

    /** Starts the app and waits until the home list holds n rows (header and footer included). */
    private RecyclerView homeList(int rows) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // 22 rows are the header, 20 items and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        layout();
        return list;
    }

    private void layout() {
        layOut(activity);
    }

    private Map<String, Object> item(int index) {
        synchronized (server) {
            return server.table("items").get(index);
        }
    }

    @Test
    public void showsBannerSubColumnsAndItemsAndATapOpensAndCountsTheItem() {
        RecyclerView list = homeList(22);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // The header's texts must include "1/2", the position text of the first of two banners.
        assertTrue(texts(header).toString(), texts(header).contains("1/2"));
        GridView grid = (GridView) header.findViewById(R.id.gv_subColumn);
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), intent.getComponent().getClassName());
        // The first sub-column must open ItemListActivity carrying that sub-column under
        // "INTENT_ENTITY", with node code "51".
        assertEquals("51", ((SubColumn) intent.getSerializableExtra("INTENT_ENTITY")).getNode_code());

        // click_num is stored as a string. After the tap, the server's value must rise by exactly
        // one and the row must show the new count after "点击量".
        Object clicks = item(0).get("click_num");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(NewDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !clicks.equals(item(0).get("click_num")));
        assertEquals(Integer.parseInt((String) clicks) + 1, Integer.parseInt((String) item(0).get("click_num")));
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).contains("点击量" + item(0).get("click_num")));

        // a row that showed a topic shows its info line again when an ordinary item reuses it
        list.scrollToPosition(9);
        layout();
        RecyclerView.ViewHolder topic = list.findViewHolderForAdapterPosition(9);
        assertEquals(View.GONE, topic.itemView.findViewById(R.id.info_layout).getVisibility());
        // Binding position 10's data into the holder that showed position 9 reproduces a recycled
        // row.
        list.getAdapter().bindViewHolder(topic, 10);
        assertEquals(View.VISIBLE, topic.itemView.findViewById(R.id.info_layout).getVisibility());
    }

    @Test
    public void loadsTheNextPageAtTheEndUntilAShortPage() {
        RecyclerView list = homeList(22);
        loadMoreAfterAFailure(list); // the first try at page 2 fails
        // 29 rows are the first 22 plus 7 more items. Seven is fewer than the 20 of a full page,
        // so paging stops and the footer then shows "没有更多数据了".
        waitFor(() -> list.getAdapter().getItemCount() == 29);
        list.scrollToPosition(28);
        layout();
        assertTrue(texts(list).contains("没有更多数据了"));
    }

    @Test
    public void showsTheCachedListFirstOnTheNextStart() {
        homeList(22);
        // With the server stopped, the second start can only get its 22 rows from what the first
        // start cached, and the refresh layout must be visible.
        server.stop();
        homeList(22);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshLayout).getVisibility());
    }
}
