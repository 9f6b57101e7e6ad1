package com.dorvaria.quan.videowzproject.utils

import com.bytedance.sdk.dp.DPDrama
import com.dorvaria.quan.videowzproject.spf.SPFAppConfig
import com.dorvaria.quan.videowzproject.spf.SPFUserData

/** The ad-unlock dramas are the first six of "推荐"; the n-th of them needs n reward videos in all. */
object UtilDrama {

    private var enjoyDramaIds = listOf<Long>()

    fun takeEnjoyDramas(recommendList: List<DPDrama>) =
        recommendList.take(6).also { list -> enjoyDramaIds = list.map { it.id } }

    fun isDramaEnjoy(id: Long) = id in enjoyDramaIds

    fun dramaEnjoyShouldWatchVideoCnt(id: Long) = enjoyDramaIds.indexOf(id) + 1

    fun dramaEnjoyLockText(id: Long) =
        (dramaEnjoyShouldWatchVideoCnt(id) - SPFAppConfig.videoWatchCnt).takeIf { it > 0 && !SPFUserData.isUserSub() }
            ?.let { String.format("观看%s个广告解锁", it) }
}
