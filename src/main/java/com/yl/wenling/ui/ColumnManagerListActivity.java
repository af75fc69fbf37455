/*
 * Column manager showing two grids, the user's columns and the others. Each list is a copy read
 * from AppContext or, failing that, from the cache. A tap moves a column to the end of the other
 * list, and a long press starts dragging a user column into a new place. The item_sure menu action
 * sends both id lists to the server; on success the returned list is passed to ColumnHandler and
 * the screen closes, so unsaved changes are simply dropped.
 */
package com.yl.wenling.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.ListEntity;
import com.yl.wenling.cache.CacheManager;
import com.yl.wenling.interf.OnChannelDragListener;
import com.yl.wenling.util.ColumnHandler;
import com.yl.wenling.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目管理: a tap moves a column between the user's columns and the others, a long press drags a
 * user column to another place; item_sure saves both lists.
 */
public class ColumnManagerListActivity extends BaseActivity implements OnChannelDragListener {

    /**
     * mUserList and mOtherList are shared crosswise: each adapter shows one list and moves tapped
     * items into the other.
     */
    private List<Column> mUserList;
    private List<Column> mOtherList;
    private ColumnAdapter mUserAdapter;
    private ColumnAdapter mOtherAdapter;
    /**
     * Drives dragging on the user grid only; onStarDrag relies on it being attached before a long
     * press.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int getContentView() {
        return R.layout.activity_column_manager;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.column_manager;
    }

    @Override
    protected void initData() {
        // Example: if AppContext holds no user columns, the USER_COLUMN cache entry is used; if
        // that is missing too, the grid starts empty.
        mUserList = readColumns(AppContext.getInstance().getUserColumnList(), "USER_COLUMN");
        mOtherList = readColumns(AppContext.getInstance().getOtherColumnList(), "OTHER_COLUMN");
        // The second argument is the target list, so a tap on a user column moves it to the others
        // and the reverse.
        mUserAdapter = new ColumnAdapter(mUserList, mOtherList);
        mOtherAdapter = new ColumnAdapter(mOtherList, mUserList);
        RecyclerView rvUser = (RecyclerView) findViewById(R.id.rv_user);
        RecyclerView rvOther = (RecyclerView) findViewById(R.id.rv_other);
        // Both grids use four columns per row.
        rvUser.setLayoutManager(new GridLayoutManager(this, 4));
        rvOther.setLayoutManager(new GridLayoutManager(this, 4));
        rvUser.setAdapter(mUserAdapter);
        rvOther.setAdapter(mOtherAdapter);
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed in all four directions and swipe flags are 0, so onSwiped is
                // never called.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Returning true tells the helper the move was applied, so it keeps tracking the
                // drag from the new position.
                onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        // Only the user grid is attached, so the other grid cannot be reordered.
        mItemTouchHelper.attachToRecyclerView(rvUser);
    }

    /**
     * The columns kept by AppContext, else those of the cache (copied, so leaving unsaved changes
     * nothing).
     */
    private List<Column> readColumns(List<Column> list, String cacheKey) {
        // AppContext's list wins when it has at least one column; the cache is read only for a
        // null or empty list.
        if (list == null || list.isEmpty()) {
            ListEntity listEntity = (ListEntity) CacheManager.readObject(this, cacheKey);
            list = listEntity == null ? null : listEntity.getList();
        }
        // Always a fresh ArrayList, so taps and drags change only this screen's copy until the
        // save succeeds.
        return list == null ? new ArrayList<Column>() : new ArrayList<>(list);
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // Remove then insert. Example: [A,B,C] with starPos 0 and endPos 2 becomes [B,C] and then
        // [B,C,A], which matches notifyItemMoved(0, 2).
        mUserList.add(endPos, mUserList.remove(starPos));
        mUserAdapter.notifyItemMoved(starPos, endPos);
    }

    @Override
    public void onStarDrag(BaseViewHolder baseViewHolder) {
        // Starts the drag by hand, since the helper's own long-press drag is not used.
        mItemTouchHelper.startDrag(baseViewHolder);
    }

    private class ColumnAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final List<Column> mList;
        private final List<Column> mTarget;

        /**
         * list is what this grid shows; target is the list a tapped item is moved to.
         */
        ColumnAdapter(List<Column> list, List<Column> target) {
            mList = list;
            mTarget = target;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // android.R.layout.simple_list_item_1 has a TextView as its root, which is why
            // onBindViewHolder casts itemView straight to TextView.
            final BaseViewHolder holder = new BaseViewHolder(getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is appended to the end of the target list; both adapters are
                    // refreshed because both lists changed size.
                    mTarget.add(mList.remove(holder.getAdapterPosition()));
                    mUserAdapter.notifyDataSetChanged();
                    mOtherAdapter.notifyDataSetChanged();
                }
            });
            // A reference check that picks out the user grid's adapter, so only user columns get
            // the long press that starts a drag.
            if (mList == mUserList) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onStarDrag(holder);
                        return true;
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Joins the column ids in list order. Example: ids 3 and 7 give "3,7"; an empty list gives an
     * empty string.
     */
    private String ids(List<Column> list) {
        List<String> ids = new ArrayList<>();
        for (Column column : list) {
            ids.add(column.getId());
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choice_activity_menu, menu);
        // The menu is shared with other screens, so the index page item is hidden here.
        menu.findItem(R.id.item_index_page).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_sure) {
            showWaitDialog("正在保存...");
            // The order of mUserList after dragging is the order sent to the server.
            OKHttpApi.saveChannelData(ids(mUserList), ids(mOtherList), mSaveHandler);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every outcome hides the wait dialog first; only the success code saves and closes the
     * screen.
     */
    private OKHttp mSaveHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                ListEntity listEntity = new ListEntity();
                // The column list in the response, not the local copy, is what goes to
                // ColumnHandler.
                listEntity.setList(JsonUtils.getInstance().getColumnList(map));
                new ColumnHandler(mContext).sendMessage(1, listEntity);
                UIHelper.showToast(mContext, "保存成功");
                // Finishing only here leaves both lists in place after a failure, so the user can
                // try saving again.
                finish();
            } else {
                UIHelper.showToast(mContext, HttpResultCode.getErrorMsg(resultCode));
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "保存失败!");
        }

        // A response that cannot be parsed gets the same message as a network failure.
        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "保存失败!");
        }
    };
}
