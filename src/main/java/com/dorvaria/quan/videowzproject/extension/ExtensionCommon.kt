/*
 * Screen size helpers. getDp uses the system density rather than a given context's.
 */
package com.dorvaria.quan.videowzproject.extension

import android.content.Context
import android.content.res.Resources

object ExtensionCommon {

    fun deviceWidth(context: Context) = context.resources.displayMetrics.widthPixels

    /**
     * At density 2, 8 dp gives 16 pixels.
     */
    fun getDp(dp: Float) = dp * Resources.getSystem().displayMetrics.density
}
