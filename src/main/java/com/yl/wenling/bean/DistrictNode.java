/*
 * Tree node for the pickerview library: each node holds its id and text, and children holds the
 * nested nodes one level down.
 */
package com.yl.wenling.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 行政区域节点: a street holds its communities as children
 */
public class DistrictNode implements IPickerViewData {

    private String id;
    private String text;
    private List<DistrictNode> children;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<DistrictNode> getChildren() {
        return children;
    }

    /**
     * The picker shows this text as the node's label.
     */
    @Override
    public String getPickerViewText() {
        return text;
    }
}
