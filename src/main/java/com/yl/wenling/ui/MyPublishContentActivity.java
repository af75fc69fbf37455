/*
 * Lists the user's published items of one PublishColumn, page by page through
 * BaseRecyclerViewActivity. A tap opens an item. A long press asks for confirmation and then
 * deletes the item on the server. The publish menu entry opens the publish screen for the same
 * column. A successful delete, or any activity result of RESULT_OK, reloads the list through
 * onRefreshing.
 */
package com.yl.wenling.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.yl.wenling.R;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.adapter.ItemRvAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseRecyclerViewActivity;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.PublishColumn;
import com.yl.wenling.util.DialogHelp;
import com.yl.wenling.util.PageTransitionsUtils;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.List;
import java.util.Map;

/**
 * 我发布的内容: the user's items of one column; a long press deletes one, 发布 adds one
 */
public class MyPublishContentActivity extends BaseRecyclerViewActivity<Item> {

    private PublishColumn column;

    @Override
    protected void initBundle() {
        super.initBundle();
        // The column read here supplies the node code for paging, for the cache key, for deleting
        // and for publishing, and its name becomes the title.
        column = (PublishColumn) getIntent().getSerializableExtra("INTENT_ENTITY");
        setActionBarTitle(column.getName());
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<Item> getRecyclerAdapter() {
        return new ItemRvAdapter(mContext, BaseRecyclerAdapter.ONLY_FOOTER) {
            @Override
            protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
                // The long-click listener is added to each holder the parent adapter creates. The
                // position is read at press time through getAdapterPosition, so it follows later
                // inserts and removals.
                final RecyclerView.ViewHolder holder = super.onCreateDefaultViewHolder(parent, viewType);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDelete(getItem(holder.getAdapterPosition()));
                        // Returning true consumes the long press, so it does not also count as a
                        // plain click.
                        return true;
                    }
                });
                return holder;
            }
        };
    }

    @Override
    protected List<Item> parseList(Map map) {
        return JsonUtils.getInstance().getMyPublishContents(map);
    }

    @Override
    protected void requestData() {
        // Pages are requested by the column's node code, using the base class's mCurrentPage and
        // mHandler.
        OKHttpApi.getMyPublishContents(column.getNode_code(), mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Item item = mAdapter.getItem(position);
        if (item != null) {
            PageTransitionsUtils.jumpItemDetailView(mContext, item);
        }
    }

    @Override
    protected Class<Item> getCacheClass() {
        return Item.class;
    }

    /** one cache per column */
    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + column.getNode_code();
    }

    private void confirmDelete(final Item item) {
        // With a null item no dialog is shown.
        if (item == null) {
            return;
        }
        DialogHelp.getConfirmDialog(mContext, "确定删除“" + item.getTitle() + "”吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaitDialog("正在删除...");
                // The delete names both the item id and the column's node code, and its outcome
                // comes back to mDeleteHandler.
                OKHttpApi.deletePublishColumn(item.getId(), column.getNode_code(), mDeleteHandler);
            }
        }).show();
    }

    private OKHttp mDeleteHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            // On success the list is refreshed so the deleted item disappears; otherwise the
            // server's desc text is appended to the failure toast.
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                UIHelper.showToast(mContext, "删除成功!");
                onRefreshing();
            } else {
                UIHelper.showToast(mContext, "删除失败~" + StringUtils.getMapStr(map.get("desc")));
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "删除失败~" + responseStr);
        }

        @Override
        public void httpPareException(String msg) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "删除失败~" + msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that finishes with RESULT_OK triggers a refresh, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            onRefreshing();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item_publish:
                PageTransitionsUtils.jumpColumnContentPublishView(this, column);
                break;
        }
        // Every menu selection is reported as handled, including ids that neither case matches.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish_activity_menu, menu);
        return true;
    }
}
