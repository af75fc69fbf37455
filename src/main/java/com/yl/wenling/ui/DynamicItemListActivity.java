package com.yl.wenling.ui;

import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.DynamicResult;
import com.yl.wenling.bean.Item;

import java.util.List;
import java.util.Map;

/**
 * 动态: the items grouped under a typeid "9" Item, paged; a tap opens the item.
 */
public class DynamicItemListActivity extends ItemListActivity {

    @Override
    protected void initBundle() {
        Item item = (Item) getIntent().getSerializableExtra("INTENT_ENTITY");
        mNodeId = item.getId();
        setActionBarTitle(item.getTitle());
    }

    @Override
    protected void requestData() {
        OKHttpApi.getActiveNodeContents(mNodeId, mCurrentPage, mHandler);
    }

    @Override
    protected List<Item> parseList(Map map) {
        DynamicResult result = JsonUtils.getInstance().getDynamicResultContents(map);
        return result == null ? null : result.getItems();
    }
}
