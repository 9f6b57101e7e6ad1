/*
 * Wraps the reward-video ad. Each reward increments the stored watch count, publishes the new
 * count app-wide and then notifies the caller.
 */
package com.dorvaria.quan.videowzproject.ad

import android.app.Activity
import com.aa.ad.RewardVideoAd
import com.dorvaria.quan.videowzproject.base.AppBase
import com.dorvaria.quan.videowzproject.spf.SPFAppConfig

object AdLocalManager {

    interface RewardSimpleListener {
        fun onRewardUser()
    }

    fun showRewardVideo(activity: Activity, scene: String, listener: RewardSimpleListener) {
        RewardVideoAd.show(activity, scene) {
            SPFAppConfig.videoWatchCnt += 1
            // postValue may be called from any thread, and observers receive the count later on
            // the main thread.
            AppBase.instance.videoWatchLiveData.postValue(SPFAppConfig.videoWatchCnt)
            listener.onRewardUser()
        }
    }
}
