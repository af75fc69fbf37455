/*
 * Listener for drag reordering: it reports each move between positions and the holder whose drag
 * starts.
 */
package com.yl.wenling.interf;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnChannelDragListener {
    void onItemMove(int starPos, int endPos);
    void onStarDrag(BaseViewHolder baseViewHolder);
}
