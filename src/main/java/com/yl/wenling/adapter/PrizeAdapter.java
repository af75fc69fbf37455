package com.yl.wenling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.bean.Prize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 有奖答题: each row is "N. title" with the question's options as radio buttons. The choice of
 * each question is kept here by position, not in the recycled row views.
 */
public class PrizeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Prize> mList;
    /** question position -> index of the chosen option */
    private Map<Integer, Integer> mAnswers = new HashMap<>();

    public PrizeAdapter(Context context, List<Prize> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Prize getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_prize, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Prize prize = getItem(position);
        holder.tv_title.setText((position + 1) + ". " + prize.getTitle());

        // The listener is taken off while the options are rebuilt, so restoring a choice does not
        // count as answering; clearCheck before removeAllViews resets the group's checked id.
        final RadioGroup group = holder.rg_options;
        group.setOnCheckedChangeListener(null);
        group.clearCheck();
        group.removeAllViews();
        group.setTag(position);
        List<String> options = prize.getOptions();
        Integer chosen = mAnswers.get(position);
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                RadioButton button = new RadioButton(mContext);
                button.setText(options.get(i));
                group.addView(button, new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (chosen != null && chosen == i) {
                    button.setChecked(true);
                }
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                View checked = radioGroup.findViewById(checkedId);
                int index = checked == null ? -1 : radioGroup.indexOfChild(checked);
                int question = (Integer) radioGroup.getTag();
                if (index >= 0) {
                    mAnswers.put(question, index);
                } else {
                    mAnswers.remove(question);
                }
            }
        });
        return convertView;
    }

    /**
     * The answers as {"id": question id, "answer": option text}, in question order, up to the
     * first question without an answer. So the list is as long as the question list only when
     * every question is answered, and otherwise its size + 1 is the first unanswered one.
     */
    public List<Map> getTheAnswerData() {
        List<Map> answers = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            Integer chosen = mAnswers.get(i);
            List<String> options = mList.get(i).getOptions();
            if (chosen == null || options == null || chosen >= options.size()) {
                break;
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("id", mList.get(i).getId());
            answer.put("answer", options.get(chosen));
            answers.add(answer);
        }
        return answers;
    }

    static class ViewHolder {
        TextView tv_title;
        RadioGroup rg_options;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            rg_options = (RadioGroup) view.findViewById(R.id.rg_options);
        }
    }
}
