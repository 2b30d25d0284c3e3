/*
 * Builds the navigation header list, with one IconHeaderItem per MenuUiItem constant in enum
 * declaration order. A ResourceProvider must be supplied through with() before build() is called,
 * because build() resolves each title through it and throws otherwise. Icons come from the
 * activity's resources, and each header is enabled exactly when its enum entry is not disabled.
 */
package com.welmeren.presentation.main.headers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.widget.PopupMenu;

import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.configuration.MenuUiItem;

import java.util.ArrayList;

/**
 * Utility class that uses the Builder pattern to create the list of IconHeaderItems
 * from the entries of the MenuUiItem enum.
 */
public final class MenuHeaders {

    /**
     * The menu item's path becomes the header's secondary label, while the resolved title becomes
     * its name.
     */
    private static IconHeaderItem createHeader(int id, String label, String menuLabel, boolean enabled, Drawable icon) {
        return new IconHeaderItem(id, label, menuLabel, enabled, icon);
    }

    public static class Builder {
        private Menu menu;

        ResourceProvider resourceProvider;


        public Builder with(ResourceProvider resourceProvider) {
            this.resourceProvider = resourceProvider;
            return this;
        }

        public ArrayList<IconHeaderItem> build(Activity activity) {

            // An empty enum would produce an empty header list, so it is rejected up front.
            if (MenuUiItem.values().length == 0) {
                throw new RuntimeException("menu resource hasn't been defined: Please define the menu items in the MenuUiItem enum");
            }

            // Without this check, the loop below would fail on the first title lookup.
            if (resourceProvider == null) {
                throw new RuntimeException("No ResourceProvider provided. Use .with(ResourceProvider resourceProvider) in the builder");
            }

            ArrayList<IconHeaderItem> headerList = new ArrayList<>();
            for (MenuUiItem item : MenuUiItem.values()) {
                CharSequence itemLabel = item.getPath();
                // A null path is stored as an empty label, so the label is never null.
                String menuLabel = itemLabel == null ? "" : itemLabel.toString();
                // The enabled flag is inverted from isDisabled, so an entry that is not disabled
                // yields an enabled header.
                headerList.add(createHeader(item.getId(),
                        resourceProvider.getString(item.getTitleRes()),
                        menuLabel,
                        !item.isDisabled(),
                        activity.getResources().getDrawable(item.getIconRes())));
            }

            if (menu == null) {
                PopupMenu popupMenu = new PopupMenu(activity, null);
                menu = popupMenu.getMenu();
            }

            return headerList;
        }
    }
}
