package com.welmeren.presentation.sections;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** A list to pick one entry from (a season, a date), the chosen one in bold. */
public class SeriesPickerDialog extends Dialog {

    /** The position picked, and the dialog, for the listener to dismiss. */
    public interface OnItemPicked {
        void onPicked(int position, Dialog dialog);
    }

    public SeriesPickerDialog(Context context, ArrayList<String> titles, int selected, OnItemPicked listener) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
                return view;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> listener.onPicked(position, this));
        setContentView(list);
    }
}
