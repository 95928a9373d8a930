/*
 * Pairs a menu entry's name with a Drawable icon; isAddress starts false.
 */
package ru.seldaza.models;

import android.graphics.drawable.Drawable;

public class NavigationMenu {

    public String name;
    public Drawable icon;

    public boolean isAddress = false;
}
