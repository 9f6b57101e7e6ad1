// Stand-in for the drama content SDK.
package com.bytedance.sdk.dp

import androidx.fragment.app.Fragment

interface IDPWidgetFactory {

    interface DramaCallback {
        fun onError(code: Int, msg: String?)

        fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?)
    }

    fun getDramaHistory(page: Int, callback: DramaCallback)

    fun requestDramaByCategory(category: String, callback: (List<DPDrama>) -> Unit)

    fun createDramaPlayer(drama: DPDrama): Fragment
}
