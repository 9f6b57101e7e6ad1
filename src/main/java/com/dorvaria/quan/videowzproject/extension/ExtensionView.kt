/*
 * Visibility helpers. hide uses GONE, so the view also gives up its layout space.
 */
package com.dorvaria.quan.videowzproject.extension

import android.view.View

object ExtensionView {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * The extension compiles to show(View), the same JVM signature as the method above, so it
     * needs a different JVM name.
     */
    @JvmName("showView")
    fun View.show() = show(this)

    @JvmName("hideView")
    fun View.hide() = hide(this)
}
