/*
 * Turns off item change animations on a RecyclerView.
 */
package com.dorvaria.quan.videowzproject.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object UtilView {

    /**
     * A null animator, or one that is not a SimpleItemAnimator, is left unchanged.
     */
    fun cancelRvAnimation(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
