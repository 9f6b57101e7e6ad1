/*
 * Stores the signed-in user in the user_data preferences. An empty userId means nobody is signed
 * in, which ActivityStart checks.
 */
package com.dorvaria.quan.videowzproject.spf

import android.content.Context
import com.dorvaria.quan.videowzproject.base.AppBase

object SPFUserData {

    private val sp get() = AppBase.instance.getSharedPreferences("user_data", Context.MODE_PRIVATE)

    /**
     * The empty default keeps the result non-null, since storing null removes the key.
     */
    val userId: String get() = sp.getString("user_id", "")!!

    fun setUserId(userId: String) = sp.edit().putString("user_id", userId).apply()

    var nickname: String
        get() = sp.getString("nickname", "")!!
        set(value) = sp.edit().putString("nickname", value).apply()

    /**
     * Read-only here, and empty until stored elsewhere.
     */
    val avatar: String get() = sp.getString("avatar", "")!!

    /**
     * Milliseconds since the epoch, with 0 when never subscribed.
     */
    var subExpireTime: Long
        get() = sp.getLong("sub_expire_time", 0L)
        set(value) = sp.edit().putLong("sub_expire_time", value).apply()

    /** True only while the stored expiry (ms) lies ahead. */
    fun isUserSub() = subExpireTime > System.currentTimeMillis()
}
