/*
 * Holds the icon, title and optional payload for an icon or settings card. The static factories
 * pick one of two private constructors, so a card carries either a string-resource title or a
 * literal title. The icon and setting presenters read getTitleResId first and fall back to
 * getTitle when it is 0.
 */
package com.welmeren.presentation.cards.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CardInfoIcon {
    private int iconResId;
    private int titleResId;
    /**
     * Defaults to empty, so a card built with ofIcon and a title resource id of 0 yields an empty
     * title.
     */
    private String title = "";
    private Object data;
    private final int variant;

    private CardInfoIcon(@StringRes int titleResId, @DrawableRes int iconResId, int variant, Object data) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.variant = variant;
        this.data = data;
    }

    private CardInfoIcon(String title, @DrawableRes int iconResId, int variant, Object data) {
        this.title = title;
        this.iconResId = iconResId;
        this.variant = variant;
        this.data = data;
    }

    public static CardInfoIcon ofText(String title, @DrawableRes int iconResId, int variant, Object data) {
        return new CardInfoIcon(title, iconResId, variant, data);
    }

    public static CardInfoIcon ofIcon(@StringRes int titleResId, @DrawableRes int iconResId, int variant) {
        return ofIconWithData(titleResId, iconResId, variant, null);
    }

    public static CardInfoIcon ofIconWithData(@StringRes int titleResId, @DrawableRes int iconResId, int variant, Object data) {
        return new CardInfoIcon(titleResId, iconResId, variant, data);
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Object getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
