/*
 * Lists filter groups for a search screen. Each group is a title row with its child options in a
 * nested three-column grid. Every nested grid receives the item click listener passed to the
 * constructor. The isChecked flags on the children are the shared state: resetCheck clears them,
 * and getParamsFilterSelect turns the checked ones into request parameters.
 */
package fenlatro.cep.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.mvp.applibrary.utils.ViewUtil

private const val SPAN_COUNT: Int = 3

class SearchCamCategoryAdapter(private val listener: OnItemClickListener?) :
    BaseQuickAdapter<FilterItemInfo, BaseViewHolder>(
        R.layout.ls_it_search_cam_category) {

    override fun convert(holder: BaseViewHolder, item: FilterItemInfo) {
        holder.setText(R.id.tvText, item.text ?: "")
        if (item.filters.isNullOrEmpty()) {
            holder.setGone(R.id.recList, true)
        } else {
            holder.setGone(R.id.recList, false)
            // A new nested adapter and grid layout manager are created on each bind and replace
            // whatever the recycled row held.
            val rec = holder.getView<RecyclerView>(R.id.recList)
            val recAdapter = SearchCamCategoryItemAdapter(3)
            rec.adapter = recAdapter
            rec.layoutManager = GridLayoutManager(context, 3)
            recAdapter.setList(item.filters)
            recAdapter.setOnItemClickListener(listener)
        }
    }

    /**
     * Builds a centred "搜索指定内容" text header and adds it through the library's setHeaderView(View).
     */
    fun setHeaderView() {
        setHeaderView(createHeaderView())
    }

    private fun createHeaderView(): View {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ViewUtil.setPadding(this, null, 50, null, 30)
            gravity = Gravity.CENTER
            textSize = 14f
            text = "搜索指定内容"
        }
    }

    /**
     * Clears the checked flag on every child of every group. This changes only the data objects,
     * so the change appears on screen once the rows are bound again.
     */
    fun resetCheck() {
        data.forEach { filterItem ->
            filterItem.filters?.forEach {
                it.isChecked = false
            }
        }
    }

    /**
     * Keys are group values, with a null value turning into "". A checked child with a null value
     * is skipped. Because children of one group share a key, the last checked child wins. Example:
     * if A and B are both checked in group "type", the map holds "type" to B's value.
     */
    fun getParamsFilterSelect(): Map<String, Any> {

        val map = mutableMapOf<String, Any>()
        data.forEach { filterItem ->
            val text = filterItem.value
            filterItem.filters?.forEach {
                if (it.isChecked) {
                    it.value?.also { temp ->
                        map[text ?: ""] = temp
                    }
                }
            }
        }
        return map
    }
}
