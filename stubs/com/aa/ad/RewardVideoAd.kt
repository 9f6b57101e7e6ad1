// Stand-in for the reward-video ad network: it plays nothing and grants the reward.
package com.aa.ad

import android.app.Activity

object RewardVideoAd {

    fun show(activity: Activity, scene: String, onReward: () -> Unit) = onReward()
}
