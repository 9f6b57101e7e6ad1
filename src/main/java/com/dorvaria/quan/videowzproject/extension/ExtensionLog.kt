/*
 * Logs at debug level under one fixed tag, with the prefix placed before the message.
 */
package com.dorvaria.quan.videowzproject.extension

import android.util.Log

object ExtensionLog {

    fun log(msg: String, prefix: String) {
        Log.d("videowz", prefix + msg)
    }
}
