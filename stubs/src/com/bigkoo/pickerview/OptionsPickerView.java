// Stand-in for the Android-PickerView library's OptionsPickerView: a plain dialog with a list of
// options. With two levels, picking a first-level entry shows its second-level entries; the
// final pick reports the chosen indexes to the listener and closes the dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(context, listener);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final ListView listView;
    private final AlertDialog dialog;
    private List<T> firstItems;
    private List<List<T>> secondItems;
    /** Index picked on the first level while the second level is shown, else -1. */
    private int firstPick = -1;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });
        dialog = new AlertDialog.Builder(context).setView(listView).create();
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        firstItems = options1Items;
        secondItems = options2Items;
        showList(firstItems);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        firstPick = -1;
        showList(firstItems);
        dialog.show();
    }

    private void onPick(int position) {
        if (firstPick >= 0) {
            finish(firstPick, position);
        } else if (secondItems == null) {
            finish(position, 0);
        } else if (position < secondItems.size() && secondItems.get(position) != null
                && !secondItems.get(position).isEmpty()) {
            firstPick = position;
            showList(secondItems.get(position));
        }
        // A first-level entry without second-level entries cannot be picked.
    }

    private void finish(int options1, int options2) {
        dialog.dismiss();
        if (listener != null) {
            listener.onOptionsSelect(options1, options2, 0, listView);
        }
    }

    private void showList(List<T> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        if (items != null) {
            for (T item : items) {
                adapter.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        listView.setAdapter(adapter);
    }
}
