/*
 * Declares no constants, so its fields keep their defaults: zero resource ids and a null type and
 * path, exposed through the getters.
 */
package com.welmeren.presentation.configuration

enum class OverflowMenuItems {
    ;

    private var titleRes: Int = 0
    private var iconRes: Int = 0
    private var type: MenuItemTypes? = null
    private var path: String? = null

    fun getPath(): String? {
        return path
    }

    fun getIconRes(): Int {
        return iconRes
    }

    fun getTitleRes(): Int {
        return titleRes
    }

    fun getType(): MenuItemTypes? {
        return type
    }
}
