package com.dorvaria.quan.videowzproject.utils

import android.util.Log

/** There is no analytics SDK: the event is logged. */
object UtilEvent {

    fun trackNormalEvent(event: String, key: String? = null, value: String? = null) {
        Log.i("event", if (key == null) event else "$event $key=$value")
    }
}
