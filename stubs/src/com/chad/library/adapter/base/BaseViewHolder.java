// Stand-in for the BaseRecyclerViewAdapterHelper library's BaseViewHolder: a plain
// RecyclerView.ViewHolder (the app only names the type).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
