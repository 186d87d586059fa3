/*
 * Static, so every menu and adapter in the process reads the same values, and a colour that
 * openMenu never set stays 0.
 */
package com.dorrobex.downmenu;

import android.graphics.drawable.Drawable;

/**
 * The menu's colours and icons. openMenu sets them; the adapters and DownMenuView read them while
 * drawing. A null icon stands for the bundled one.
 */
public class Constant {
    public static int textSelectedColor;
    public static int textUnselectedColor;
    public static Drawable dropDownChecked;
    public static Drawable dropDownSelectedIcon;
    public static Drawable dropDownUnselectedIcon;
}
