/*
 * Lists the items under one SubColumn page by page through the BaseRecyclerViewActivity hooks.
 * initBundle reads the column from the intent, requestData asks for the current page, parseList
 * turns the reply into items, and a tap opens the item's detail view.
 */
package com.yl.wenling.ui;

import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.adapter.ItemRvAdapter;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseRecyclerViewActivity;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.NodeResult;
import com.yl.wenling.bean.SubColumn;
import com.yl.wenling.util.PageTransitionsUtils;

import java.util.List;
import java.util.Map;

/**
 * 栏目列表: the items of the SubColumn given as "INTENT_ENTITY", paged; a tap opens the item.
 */
public class ItemListActivity extends BaseRecyclerViewActivity<Item> {

    /** node code here, the item id in DynamicItemListActivity; also keeps their caches apart */
    protected String mNodeId;
    private String mNodeLevel;

    @Override
    protected void initBundle() {
        super.initBundle();
        // The node code and level taken here are the two values requestData sends with each page
        // request.
        SubColumn subColumn = (SubColumn) getIntent().getSerializableExtra("INTENT_ENTITY");
        mNodeId = subColumn.getNode_code();
        mNodeLevel = subColumn.getNode_level();
        setActionBarTitle(subColumn.getName());
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<Item> getRecyclerAdapter() {
        return new ItemRvAdapter(this, BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void requestData() {
        OKHttpApi.getColumnContentNew(mNodeId, mCurrentPage, mNodeLevel, mHandler);
    }

    @Override
    protected List<Item> parseList(Map map) {
        NodeResult nodeResult = JsonUtils.getInstance().getNodeContents(map);
        // A reply that yields no NodeResult gives null rather than an empty list.
        return nodeResult == null ? null : nodeResult.getItems();
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Item item = mAdapter.getItem(position);
        if (item != null) {
            PageTransitionsUtils.jumpItemDetailView(this, item);
        }
    }

    @Override
    protected Class<Item> getCacheClass() {
        return Item.class;
    }

    @Override
    protected String getCacheKey() {
        // The node code suffix gives each column its own cached list; for example, node code 12
        // gives the base key followed by _12.
        return super.getCacheKey() + "_" + mNodeId;
    }
}
