/*
 * Exposes the application as instance and starts the drama SDK, publishing whether init succeeded.
 */
package com.dorvaria.quan.videowzproject.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.dp.DPSdk

class AppBase : Application() {

    companion object {
        /**
         * Reading this before onCreate throws, because it is lateinit.
         */
        lateinit var instance: AppBase
    }

    val dramaInitLiveData = MutableLiveData<Boolean>()
    val videoWatchLiveData = MutableLiveData<Int>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // setValue requires the main thread, so the callback must arrive there.
        DPSdk.init(this) { dramaInitLiveData.value = it }
    }
}
