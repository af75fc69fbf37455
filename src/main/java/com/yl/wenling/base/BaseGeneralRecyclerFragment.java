package com.yl.wenling.base;

import com.yl.wenling.bean.Entity;

/**
 * 通用列表碎片: the list behaviour of BaseRecyclerViewFragment for the tabs and pages
 */
public abstract class BaseGeneralRecyclerFragment<T extends Entity> extends BaseRecyclerViewFragment<T> {
}
