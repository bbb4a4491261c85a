/*
 * Renders filter items as text cells laid out spanCount per row, working out each cell's column
 * from the holder's layout position.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.FilterItemInfo

class SearchCamCategoryItemAdapter(private val spanCount : Int) : BaseQuickAdapter<FilterItemInfo, BaseViewHolder>(R.layout.ls_it_search_cam_category_item) {
    override fun convert(holder: BaseViewHolder, item: FilterItemInfo) {
        holder.setText(R.id.tvText,item.text ?: "")
        // The last item of each row has no separator
        holder.setGone(R.id.viewSeparation,(holder.layoutPosition + 1) % spanCount == 0)
    }

    /**
     * Scans the current data in order and returns the first item whose isChecked is set, or null
     * when none is.
     */
    fun getCheck() = data.firstOrNull { it.isChecked }
}
