/*
 * Checks that the second tab lists the signed-in user's town items under a header whose banner is
 * hidden, and that scrolling to the end of this short list fetches no more.
 */
package com.yl.wenling.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TownFragmentTest extends AppTestCase {

    @Test
    public void listsTheItemsOfTheUsersTownWithoutBanner() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mTabHost.setCurrentTab(1);
        // The tab's view is created after the switch, so the list is awaited before it is cast and
        // read.
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // header, the town's three items, footer
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, header.findViewById(R.id.banner).getVisibility());
        assertTrue(texts(header).contains("街道新闻"));
        synchronized (server) {
            // The server's items row at index 45 must be among the titles the list shows.
            assertTrue(texts(list).contains(server.table("items").get(45).get("title")));
        }
        // a short list asks for no more at its end
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 10000);
        // The sleep leaves room for any delayed load the scroll might trigger. The count must
        // still be 5, meaning header, three items and footer.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
