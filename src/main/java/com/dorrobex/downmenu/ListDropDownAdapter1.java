/*
 * Shows a list of option strings, one text row each, with a single checked row drawn in the
 * selected colour and a check icon at the end. setCheckItem moves the check and asks the list to
 * redraw, and getView reuses recycled rows, filling each through fillValue.
 */
package com.dorrobex.downmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListDropDownAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * Starts at 0, so the first row shows as checked before any click. A value of -1 would show
     * every row unchecked.
     */
    private int checkItemPosition = 0;
    private List<String> list;

    public ListDropDownAdapter1(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Any position is accepted as it is; a value that matches no row leaves every row unchecked.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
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
        // A row's id is its position, so ids change if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so the lookup of the text view is
        // done only once per inflated row.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.downmenu_item_list1, null);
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
            // A custom icon from openMenu takes priority; otherwise the built-in check drawable is
            // used.
            if(Constant.dropDownChecked == null){
                Drawable checkedIcon = context.getResources().getDrawable(R.drawable.downmenu_checked);
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null,null,checkedIcon,null);
            }else {
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null,null,Constant.dropDownChecked,null);
            }
        } else {
            holder.mText.setTextColor(Constant.textUnselectedColor);
            // The icon is cleared on purpose, since a recycled row may still show the check from
            // the row it last displayed.
            holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    static class ViewHolder {
        TextView mText;

        ViewHolder(View view) {
            mText = view.findViewById(R.id.dropdown_text);
        }
    }


}
