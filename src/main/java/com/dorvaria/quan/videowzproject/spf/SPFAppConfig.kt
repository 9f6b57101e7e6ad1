/*
 * Stores app-wide counters and flags in the app_config preferences. Every read goes to
 * SharedPreferences. Writes use apply, which updates memory at once and disk in the background.
 */
package com.dorvaria.quan.videowzproject.spf

import android.content.Context
import com.dorvaria.quan.videowzproject.base.AppBase

object SPFAppConfig {

    private val sp get() = AppBase.instance.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    /**
     * Defaults to 0. AdLocalManager adds 1 per reward and UtilDrama compares against it.
     */
    var videoWatchCnt: Int
        get() = sp.getInt("video_watch_cnt", 0)
        set(value) = sp.edit().putInt("video_watch_cnt", value).apply()

    /**
     * Defaults to false.
     */
    var refundShow: Boolean
        get() = sp.getBoolean("refund_show", false)
        set(value) = sp.edit().putBoolean("refund_show", value).apply()
}
