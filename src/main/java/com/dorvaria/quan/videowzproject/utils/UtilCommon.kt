/*
 * Opens the terms or privacy URL from string resources in whichever app handles VIEW intents. A
 * null context does nothing.
 */
package com.dorvaria.quan.videowzproject.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorvaria.quan.videowzproject.R

object UtilCommon {

    fun openTermOfUse(context: Context?) = openUrl(context, R.string.url_terms)

    fun openPrivacy(context: Context?) = openUrl(context, R.string.url_privacy)

    private fun openUrl(context: Context?, urlRes: Int) {
        // Throws ActivityNotFoundException when no app can open the URL.
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlRes))))
    }
}
