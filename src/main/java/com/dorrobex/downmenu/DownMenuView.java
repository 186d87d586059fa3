/*
 * Builds the menu from a tab row and a frame that stacks the content view, the mask and the
 * popups, in that order. setDropDownMenu must run once after construction, with Constant already
 * set, because tab styling reads those statics. currentTabPosition is the one piece of state
 * shared by switchMenu, closeDropMenu and setTabText: at most one popup is visible, and only when
 * it is not -1.
 */
package com.dorrobex.downmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The menu: a row of tabs, and under it the content view, with a translucent mask and the popups
 * over it. Tapping a tab drops its popup down; tapping it again, or the mask, closes it.
 */
public class DownMenuView extends LinearLayout {

    /**
     * Tab i here and popup i in popupMenuViews share an index; setTabStyle, switchMenu and
     * closeDropMenu all rely on that match.
     */
    private final LinearLayout tabMenuView;
    /** The popups and the mask are read by the tests. */
    final FrameLayout popupMenuViews;
    final View maskView;
    /** The tab whose popup is open, -1 when none is. */
    private int currentTabPosition = -1;

    public DownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundResource(R.color.z_dropdown_white);
        popupMenuViews = new FrameLayout(context);
        maskView = new View(context);
        maskView.setBackgroundResource(R.color.z_dropdown_mask);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDropMenu();
            }
        });
    }

    /**
     * popupViews needs at least as many entries as tabTexts, since popupViews.get(i) runs for each
     * tab; any extra popups are never added.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // With width 0 and weight 1 the tabs share the row equally, so three tabs each get a
            // third.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // This call must follow addView, because setTabStyle finds the tab by getChildAt(i).
            setTabStyle(i, false);
            popupViews.get(i).setVisibility(GONE);
            popupMenuViews.addView(popupViews.get(i), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(tabMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Closed, the container wraps the content view; open, the mask fills the window below.
        FrameLayout containerView = new FrameLayout(getContext());
        containerView.addView(contentView);
        maskView.setVisibility(GONE);
        // The order of addView sets the stacking: the mask covers the content and the popups sit
        // above the mask, so a tap outside the open popup lands on the mask and closes the menu.
        containerView.addView(maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Filling the remaining height lets the mask cover everything below the tabs.
        addView(containerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeDropMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        // Only the open popup has to be hidden, because all the others are already GONE.
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        setTabStyle(currentTabPosition, false);
        currentTabPosition = -1;
    }

    private void switchMenu(int position) {
        // The choice must be made before closeDropMenu resets the position to -1. Tapping the open
        // tab 0 gives open false, so it only closes; tapping tab 1 while 0 is open closes 0 and
        // then opens 1.
        boolean open = currentTabPosition != position;
        closeDropMenu();
        if (open) {
            currentTabPosition = position;
            popupMenuViews.getChildAt(position).setVisibility(VISIBLE);
            popupMenuViews.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            setTabStyle(position, true);
        }
    }

    private void setTabStyle(int position, boolean open) {
        TextView tab = (TextView) tabMenuView.getChildAt(position);
        // The colours come from the Constant statics, so they take effect only on the next
        // restyle.
        tab.setTextColor(open ? Constant.textSelectedColor : Constant.textUnselectedColor);
        Drawable icon = open ? Constant.dropDownSelectedIcon : Constant.dropDownUnselectedIcon;
        // A null Constant icon falls back to the bundled drawable for that state.
        if (icon == null) {
            icon = getResources().getDrawable(open ? R.drawable.downmenu_drop_down_selected_icon
                    : R.drawable.downmenu_drop_down_unselected_icon);
        }
        // The arrow goes at the right end of the tab, at its intrinsic size.
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }
}
