// Stand-in for the drama content SDK (not the real one).
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

interface IDPWidgetFactory {

    interface DramaCallback {
        fun onError(code: Int, msg: String?)

        fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?)
    }

    /** The dramas watched, most recent first, all on one page. */
    fun getDramaHistory(page: Int, callback: DramaCallback)

    fun requestDramaByCategory(category: String, callback: (List<DPDrama>) -> Unit)

    /** Showing the player records the drama in the watch history. */
    fun createDramaPlayer(drama: DPDrama): Fragment
}
