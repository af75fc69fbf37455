/*
 * Recycler adapter for alarm rows, built on the header and footer base. Each row shows an alarm's
 * type, place, time and status. The status is red only when it reads exactly 未处理, and green for
 * any other value.
 */
package com.yl.wenling.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.bean.AlarmDetails;
import com.yl.wenling.util.StringUtils;

/**
 * 报警列表: type, place, time and status of each alarm
 */
public class WorkEventAdapter extends BaseRecyclerAdapter<AlarmDetails> {

    /** status colours: an unhandled alarm stands out */
    private static final int COLOR_UNHANDLED = Color.parseColor("#E53935");
    /**
     * Both colours are parsed once when the class loads, not on every bind.
     */
    private static final int COLOR_HANDLED = Color.parseColor("#43A047");

    public WorkEventAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_cell_work_event, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, AlarmDetails item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_type.setText(item.getType());
        // The address of the report, or its community when no address was given.
        String place = item.getAddress();
        if (StringUtils.isEmpty(place)) {
            place = item.getRegion_name();
        }
        viewHolder.tv_address.setText(place);
        viewHolder.tv_time.setText(item.getA_time());
        viewHolder.tv_status.setText(item.getStatus());
        // equals is called on the literal, so a null status gets the handled colour without
        // throwing. The colour is set on every bind because rows are reused.
        viewHolder.tv_status.setTextColor("未处理".equals(item.getStatus()) ? COLOR_UNHANDLED : COLOR_HANDLED);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_address;
        TextView tv_time;
        TextView tv_status;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
