/*
 * Supplies popup_menu_item rows for a list popup, each filled with the icon resource id and title
 * of the Menuitems at its position. It reuses convertView when one is given, and uses positions as
 * ids.
 */
package com.brarovan.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovan.android.Menuitems;
import com.brarovan.android.R;

import java.util.List;

/**
 * Rows of the toolbar's popup menu: icon and title of each Menuitems.
 */
public class ListPopupWindowAdapter extends BaseAdapter {
    private Context context;
    private List<Menuitems> menuitems;

    public ListPopupWindowAdapter(Context context, List<Menuitems> menuitems) {
        this.context = context;
        this.menuitems = menuitems;
    }

    @Override
    public int getCount() {
        return menuitems.size();
    }

    @Override
    public Menuitems getItem(int position) {
        return menuitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; the fields below are set on every call,
        // so a reused row shows its own item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_menu_item, parent, false);
        }
        // Looked up on every call, since no holder is kept on the row.
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView title = convertView.findViewById(R.id.title);
        // getIcon is a drawable resource id.
        icon.setImageResource(getItem(position).getIcon());
        title.setText(getItem(position).getTitle());
        return convertView;
    }
}
