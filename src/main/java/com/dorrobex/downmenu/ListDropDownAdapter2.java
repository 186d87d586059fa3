/*
 * Shows a list of option strings, one text row each, and marks the checked row with the selected
 * text colour and a highlight background instead of an icon. setCheckItem moves the mark and
 * redraws; getCheckItem returns it, and rows are reused through the tag holder.
 */
package com.dorrobex.downmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListDropDownAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int checkItemPosition = 0;
    private List<String> list;

    public ListDropDownAdapter2(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Gives back the last position set, or 0 if setCheckItem was never called.
     */
    public int getCheckItem() {
        return checkItemPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row keeps its holder in its tag, which saves looking up the text view again.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.downmenu_item_list2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        fillValue(position, holder);

        return convertView;
    }

    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position));
        if (checkItemPosition == position) {
            holder.mText.setTextColor(Constant.textSelectedColor);
            // Both branches set text colour and background, so a recycled row never keeps the
            // highlight of another row.
            holder.mText.setBackgroundResource(R.color.z_dropdown_check_bg);
        } else {
            holder.mText.setTextColor(Constant.textUnselectedColor);
            holder.mText.setBackgroundResource(R.color.z_dropdown_white);
        }
    }

    static class ViewHolder {
        TextView mText;

        ViewHolder(View view) {
            mText = view.findViewById(R.id.dropdown_text);
        }
    }
}
