/*
 * Shows a "Button" tab's choices as grid cells, leaving the checking and the text to
 * ListDropDownAdapter2.getView and supplying only the cell layout.
 */
package com.dorrobex.downmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for the grid of a "Button" tab. It checks cells as ListDropDownAdapter2 checks rows,
 * in cells of its own layout.
 */
public class ContentAdapter extends ListDropDownAdapter2 {

    public ContentAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated and given its ViewHolder tag only when there is no view to reuse;
        // a reused cell already carries its tag, so either way the parent's getView is handed a
        // grid cell rather than making a row of its own.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.downmenu_item_grid, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        return super.getView(position, convertView, parent);
    }
}
