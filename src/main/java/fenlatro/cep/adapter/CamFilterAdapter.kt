/*
 * Styles the chips of a campaign filter bar, one chip per FilterItemInfo. Text, colour, shape and
 * trailing arrow depend on how many sub-filters an item has, whether tag is true, and which
 * sub-filters are checked. In every branch the label prefers the last checked sub-filter's text.
 */
package fenlatro.cep.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.mvp.applibrary.utils.ViewUtil

class CamFilterAdapter :
    BaseQuickAdapter<FilterItemInfo, BaseViewHolder>(R.layout.activity_campaign_filter_ls_it) {
    override fun convert(holder: BaseViewHolder, item: FilterItemInfo) {
        if (holder.layoutPosition == 0) {
            // Only the first chip gets 0 as the first margin argument, and every later chip gets
            // 6.
            ViewUtil.setMargin2(holder.itemView, 0, 0)
        } else {
            ViewUtil.setMargin2(holder.itemView, 6, 0)
        }
        //同一级别下多列的显示
        if (item.filters?.size ?: 0 > 1) {
            //对按钮的显示做处理
            if (item.tag == true) {
                // This is reached with more than one sub-filter and tag == true. The elvis binds
                // before >, so a null list counts as 0 and falls to the outer else. The chip gets
                // grey text and an upward triangle, against the downward one when tag is not true.
                holder.setTextColor(
                    R.id.tvName,
                    Color.parseColor("#434343")
                )
                ViewUtil.setShape(
                    holder.getView(R.id.tvName),
                    "#F6F5FA",
                    13,
                    13,
                    0,
                    0,
                    0,
                    "#F6F5FA"
                )
                ViewUtil.setDrawable(
                    holder.getView<TextView>(R.id.tvName),
                    rResID = R.drawable.ic_triangle_top_gray
                )
                // Example: with sub-filters [A unchecked, B checked, C checked] the chip shows C.
                // With none checked it shows the item's own text, and an empty string if that is
                // null.
                holder.setText(
                    R.id.tvName, item.filters?.lastOrNull { it.isChecked }?.text ?: item.text
                    ?: ""
                )
            } else {
                // A tag of null or false counts as not flagged, giving the same label rule with a
                // downward triangle.
                val checkedItem = item.filters?.lastOrNull { it.isChecked }
                holder.setText(R.id.tvName, checkedItem?.text ?: item.text ?: "")
                ViewUtil.setDrawable(
                    holder.getView<TextView>(R.id.tvName),
                    rResID = R.drawable.ic_triangle_down_gray
                )
                holder.setTextColor(
                    R.id.tvName,
                    Color.parseColor("#434343")
                )
                ViewUtil.setShape(
                    holder.getView(R.id.tvName),
                    "#F6F5FA",
                    13,
                    0,
                    "#F6F5FA"
                )
            }
        } else {
            // With zero or one sub-filter, a checked one turns the chip red on a pink fill,
            // passing 1 where the grey style passes 0. An unchecked or absent one keeps the grey
            // style.
            val checkedItem = item.filters?.lastOrNull { it.isChecked }
            //有点击选择
            if (checkedItem != null) {
                //将点击选择灌进item
                holder.setText(R.id.tvName, checkedItem.text ?: "")
                //设置选择的文字样式
                holder.setTextColor(
                    R.id.tvName,
                    Color.parseColor("#D82128")
                )
                ViewUtil.setShape(
                    holder.getView(R.id.tvName),
                    "#FFF0F0",
                    13,
                    1,
                    "#EE9DA0"
                )
                // This call passes no resource id, unlike the multi-filter branch, which passes a
                // triangle.
                ViewUtil.setDrawable(holder.getView<TextView>(R.id.tvName))
            } else { //没有点击选择 正常灌
                // A single unchecked sub-filter shows its own text rather than item.text, and an
                // empty list falls back to item.text.
                val text = if (item.filters?.size ?: 0 > 0) {
                    item.filters?.first()?.text ?: ""
                } else {
                    item.text ?: ""
                }
                holder.setText(
                    R.id.tvName, text
                )
                //设置样式
                holder.setTextColor(
                    R.id.tvName,
                    Color.parseColor("#434343")
                )
                ViewUtil.setShape(
                    holder.getView(R.id.tvName),
                    "#F6F5FA",
                    13,
                    0,
                    "#F6F5FA"
                )
                ViewUtil.setDrawable(holder.getView<TextView>(R.id.tvName))
            }
        }
    }
}
