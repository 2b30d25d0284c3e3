package com.welmeren.presentation.configuration

import com.realstories.android.R

/**
 * Each entry's flags field holds a string resource, returned by getTitleRes.
 */
enum class MenuUiItem constructor(
    private val flags: Int,
    private val iconRes: Int,
    private val type: MenuItemTypes,
    private val path: String,
    private val extraFlags: Int = 0
) {
    TAB1(
        flags = R.string.title_btm_nav_1,
        iconRes = R.drawable.ic_home,
        type = MenuItemTypes.SECTION,
        path = "page/home"
    ),
    TAB2(
        flags = R.string.title_btm_nav_2,
        iconRes = R.drawable.ic_btm_nav_2,
        type = MenuItemTypes.LIVE,
        path = "epg-nocache/now-next"
    ),
    TAB3(
        flags = R.string.title_btm_nav_3,
        iconRes = R.drawable.ic_btm_nav_3,
        type = MenuItemTypes.EPG,
        path = "epg-nocache"
    ),
    TAB4(
        flags = R.string.title_btm_nav_4,
        iconRes = R.drawable.ic_btm_nav_4,
        type = MenuItemTypes.SECTION,
        path = "vod"
    ),
    TAB5(
        flags = R.string.title_btm_nav_5,
        iconRes = R.drawable.ic_btm_nav_5,
        type = MenuItemTypes.SECTION,
        path = "page/spotlight"
    );

    /**
     * Returns extraFlags, which every entry here leaves at 0.
     */
    fun getFlags(): Int {
        return extraFlags
    }

    fun getPath(): String {
        return path
    }

    fun getIconRes(): Int {
        return iconRes
    }

    fun getTitleRes(): Int {
        return flags
    }

    fun getType(): MenuItemTypes {
        return type
    }

    /** Its id in the TV menu: its place in the menu. */
    fun getId(): Int = ordinal

    /**
     * Whether the entry's page goes without the genre layout (plain rows under the TV menu): its
     * extra flags ask for none.
     */
    fun isDisabled(): Boolean = extraFlags == 0
}
