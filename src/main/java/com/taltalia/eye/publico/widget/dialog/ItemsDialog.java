package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing choices; a tap reports the position of the item to the listener, which closes
 * the dialog when it is done.
 */
public class ItemsDialog extends Dialog {
    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public ItemsDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelect(position);
            }
        });
        setContentView(listView);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
