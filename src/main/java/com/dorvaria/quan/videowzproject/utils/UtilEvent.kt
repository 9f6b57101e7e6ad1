/*
 * Logs an event under the event tag.
 */
package com.dorvaria.quan.videowzproject.utils

import android.util.Log

object UtilEvent {

    fun trackNormalEvent(event: String, key: String? = null, value: String? = null) {
        // With a key it logs "event key=value", and a null value prints as null.
        Log.i("event", if (key == null) event else "$event $key=$value")
    }
}
