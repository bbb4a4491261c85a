/*
 * Binds news category chips, giving the chip at position 0 a different margin and styling each
 * chip's text and background by its isChecked flag.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.mvp.applibrary.utils.ViewUtil

class CmmNewsCategoryAdapter() : BaseQuickAdapter<CmmNewsCategoryVirtual, BaseViewHolder>(R.layout.activity_cmm_news_category_ls_it) {

    override fun convert(holder: BaseViewHolder, item: CmmNewsCategoryVirtual) {
        // The else branch sets the first margin argument back to 0 because holders are recycled;
        // without it, a holder first bound at position 0 would keep 6 when reused further down.
        if(holder.layoutPosition==0){
            ViewUtil.setMargin(holder.itemView,6,null,6,null)
        }else{
            ViewUtil.setMargin(holder.itemView,0,null,6,null)
        }
        holder.setText(R.id.tvCmmNewsCategoryName, item.categoryName ?: "")
        // Checked chips get highlight colors and a border width of 1, unchecked ones width 0. Both
        // branches set every style value, so a chip rebound after a selection change is restyled
        // either way.
        if (item.isChecked) {
            holder.setTextColor(R.id.tvCmmNewsCategoryName, Color.parseColor("#D82128"))
            ViewUtil.setShape(holder.getView(R.id.tvCmmNewsCategoryName), "#FFF0F0", 13, 1, "#EE9DA0")
        } else {
            holder.setTextColor(R.id.tvCmmNewsCategoryName, Color.parseColor("#434343"))
            ViewUtil.setShape(holder.getView(R.id.tvCmmNewsCategoryName), "#F6F5FA", 13, 0, "#F6F5FA")
        }
    }
}
