/*
 * Base for list adapters that take their context from a Callback and keep the callback, so
 * subclasses can also ask it for the system time.
 */
package com.yl.wenling.adapter;

import android.content.Context;

import java.util.Date;

/**
 * 列表适配器: built with the list screen that shows it
 */
public abstract class BaseGeneralRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public interface Callback {
        Date getSystemTime();

        Context getContext();
    }

    protected Callback mCallBack;

    public BaseGeneralRecyclerAdapter(Callback callback, int mode) {
        super(callback.getContext(), mode);
        mCallBack = callback;
    }
}
