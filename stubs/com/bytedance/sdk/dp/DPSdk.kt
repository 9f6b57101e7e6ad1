// Stand-in for the drama content SDK (not the real one): its catalog is dp_catalog.tsv and its watch
// history is kept in SharedPreferences. Nothing reaches a network.
package com.bytedance.sdk.dp

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

object DPSdk {

    private var catalog = listOf<DPDrama>()
    private lateinit var prefs: SharedPreferences

    /** Reads the catalog; [listener] gets whether that succeeded. */
    fun init(context: Context, listener: (Boolean) -> Unit) {
        prefs = context.getSharedPreferences("dp_sdk", Context.MODE_PRIVATE)
        catalog = DPSdk::class.java.getResource("/dp_catalog.tsv")?.readText().orEmpty().lines().filter { it.isNotBlank() }.map {
            val (id, title, categories, cover) = it.split('\t')
            DPDrama(id.toLong(), title, categories.split(','), cover)
        }
        listener(catalog.isNotEmpty())
    }

    fun factory(): IDPWidgetFactory = Factory

    private fun history() = prefs.getString("history", "")!!.split(',').filter { it.isNotEmpty() }.map { it.toLong() }

    private object Factory : IDPWidgetFactory {

        override fun getDramaHistory(page: Int, callback: IDPWidgetFactory.DramaCallback) =
            callback.onSuccess(history().mapNotNull { id -> catalog.find { it.id == id } }, mutableMapOf())

        override fun requestDramaByCategory(category: String, callback: IDPWidgetFactory.DramaCallback) {
            val list = catalog.filter { category in it.categories }
            if (list.isEmpty()) callback.onError(-1, "no drama in $category") else callback.onSuccess(list, mutableMapOf())
        }

        override fun createDramaPlayer(drama: DPDrama): Fragment =
            DramaPlayer().apply { arguments = Bundle().apply { putSerializable("drama", drama) } }
    }

    /** Plays nothing: shows the title and records the drama first in the watch history. */
    class DramaPlayer : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            (requireArguments().getSerializable("drama") as DPDrama).let { drama ->
                prefs.edit().putString("history", (listOf(drama.id) + (history() - drama.id)).joinToString(",")).apply()
                TextView(inflater.context).apply {
                    text = drama.title
                    textSize = 24f
                    gravity = Gravity.CENTER
                }
            }
    }
}
