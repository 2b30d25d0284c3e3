/*
 * A Leanback header item that also carries an icon, a separate label string and an enabled flag.
 * The flag is fixed at construction, and none of the three has a setter.
 */
package com.welmeren.presentation.main.headers;

import android.graphics.drawable.Drawable;

import androidx.leanback.widget.HeaderItem;

public class IconHeaderItem extends HeaderItem {

    /**
     * May be null; the presenter then leaves the icon view's current image in place.
     */
    private Drawable icon;
    private String label;
    private final boolean enabled;

    public IconHeaderItem(long id, String name, String label, boolean enabled, Drawable icon) {
        super(id, name);
        this.icon = icon;
        this.label = label;
        this.enabled = enabled;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
