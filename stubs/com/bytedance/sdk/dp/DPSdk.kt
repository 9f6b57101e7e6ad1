// Stand-in for the drama content SDK: catalog in dp_catalog.tsv, covers in the assets.
package com.bytedance.sdk.dp

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Unlike the real SDK, which serves dramas from its servers, this stub loads its whole catalog
 * from a bundled resource at init, clears the history on each init, returns the full history
 * whatever page is asked, and never calls onError.
 */
object DPSdk {

    private var catalog = listOf<DPDrama>()
    private val history = mutableListOf<DPDrama>()

    fun init(context: Context, listener: (Boolean) -> Unit) {
        history.clear()
        catalog = DPSdk::class.java.getResource("/dp_catalog.tsv")?.readText().orEmpty().lines().filter { it.isNotBlank() }.map {
            val (id, title, categories, cover) = it.split('\t')
            DPDrama(id.toLong(), title, categories.split(','), "file:///android_asset/$cover")
        }
        listener(catalog.isNotEmpty())
    }

    fun factory(): IDPWidgetFactory = Factory

    private object Factory : IDPWidgetFactory {

        override fun getDramaHistory(page: Int, callback: IDPWidgetFactory.DramaCallback) =
            callback.onSuccess(history.toList(), mutableMapOf())

        override fun requestDramaByCategory(category: String, callback: (List<DPDrama>) -> Unit) =
            callback(catalog.filter { category in it.categories })

        override fun createDramaPlayer(drama: DPDrama): Fragment =
            DramaPlayer().apply { arguments = Bundle().apply { putSerializable("drama", drama) } }
    }

    /** Plays nothing: shows the title and records the drama first in the history. */
    class DramaPlayer : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(inflater.context).apply {
                val drama = requireArguments().getSerializable("drama") as DPDrama
                history.removeAll { it.id == drama.id }
                history.add(0, drama)
                text = drama.title
                gravity = Gravity.CENTER
            }
    }
}
