/*
 * Specialises the shared consult screen: it hands the Item from "INTENT_ENTITY" to setConsult,
 * lays the options out two per row, and sends each vote as a photo-consult vote carrying the
 * option's consult id and its own id.
 */
package com.yl.wenling.ui;

import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.ConsultResult;
import com.yl.wenling.bean.Item;

/**
 * 图展投票: the Item's options as a grid of pictures; voting names the option's consult.
 */
public class PhotoGridConsultActivity extends ConsultActivity {

    @Override
    protected void initBundle() {
        Item item = (Item) getIntent().getSerializableExtra("INTENT_ENTITY");
        setConsult(item.getId(), item.getTitle(), item.getContents(), item.getConsult());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mGridView.setNumColumns(2);
    }

    @Override
    protected void vote(ConsultResult option) {
        OKHttpApi.hasPhotoConsultVote(mItemId, option.getConsult_id(), option.getId(), mVoteHandler);
    }
}
