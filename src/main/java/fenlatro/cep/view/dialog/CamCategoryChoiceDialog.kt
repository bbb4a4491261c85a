/*
 * Shows a full-size dropdown popup under a given RecyclerView with FilterItemInfo entries in a
 * two-column grid, and tracks which entry is checked. showDialog marks the entry matching the
 * passed selection, builds the popup, binds the list to one lazily created adapter that every call
 * reuses, and wires the clicks. getItemChecked later reads the check flags back from that
 * adapter's current data.
 */
package fenlatro.cep.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.FilterItemInfo
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

class CamCategoryChoiceDialog(
    private val activity: BaseActivity,
    var list: MutableList<FilterItemInfo>? = null,
    private val chooseCallback: ((FilterItemInfo) -> Unit)? = null
) {
    var isOutsideTouchable = true
    var isFocusable = true
    var title: String? = null
    var curSelect: FilterItemInfo? = null
    /**
     * Created on first use and kept for the life of this object. A checked row gets red text and a
     * check icon on its right; any other row gets grey text and its icon removed.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<FilterItemInfo, BaseViewHolder>(R.layout.list_item_cam_category) {
            override fun convert(holder: BaseViewHolder, item: FilterItemInfo) {
                holder.setText(R.id.tvText, item.text)
                if (item.isChecked) {
                    holder.setTextColor(R.id.tvText, Color.parseColor("#D82128"))
                    ViewUtil.setDrawable(
                        holder.getView<TextView>(R.id.tvText),
                        null,
                        null,
                        R.drawable.ic_check_red,
                        null
                    )
                } else {
                    holder.setTextColor(R.id.tvText, Color.parseColor("#43434B"))
                    ViewUtil.setDrawable(holder.getView<TextView>(R.id.tvText))
                }
            }
        }
    }

    fun showDialog(
        recCamFilter: RecyclerView,
        result: MutableList<FilterItemInfo>?,
        curSelect: FilterItemInfo?=null,
        onDismiss: ((FilterItemInfo?) -> Unit)? = null
    ) {
        // A null or empty list returns before any popup is built, and curSelect stays unchanged.
        if (result.isNullOrEmpty()) {
            return
        }

        // Only items whose value equals the given selection are marked; flags on other items are
        // cleared.
        curSelect?.let { filterItemInfo ->
            result.forEach {
                // For example, with a selection whose value is 2 and items with values 1, 2 and 3,
                // only the second item ends up checked. A null selection skips this, so existing
                // flags are kept.
                it.isChecked = it.value == filterItemInfo.value
            }
            this.curSelect = filterItemInfo
        }

        val mPopupWindow = PopupWindowCompat(activity)
        val timePickerView =
            LayoutInflater.from(activity).inflate(R.layout.pop_cam_category_choice, null)
        ViewUtil.setShape(timePickerView, R.color.white, 0, 0, 10, 10)
        mPopupWindow.width = LinearLayout.LayoutParams.MATCH_PARENT
        mPopupWindow.height = LinearLayout.LayoutParams.MATCH_PARENT
        mPopupWindow.contentView = timePickerView
        mPopupWindow.isOutsideTouchable = isOutsideTouchable
        mPopupWindow.isFocusable = isFocusable
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.showAsDropDown(recCamFilter, 0, 0)
        // Starts as the argument, not the curSelect property. A click in the grid overwrites it
        // before dismiss is called, so the dismiss callback receives the clicked item.
        var chosen = curSelect
        mPopupWindow.setOnDismissListener {
            // Passes the item clicked in this popup, or the value given to showDialog if none was.
            onDismiss?.invoke(chosen)
        }

        val tvShade = timePickerView.findViewById<TextView>(R.id.tvShade)!!
        // Tapping the shade closes the popup without changing any check flag.
        tvShade.setOnClickListener {
            mPopupWindow.dismiss()
        }
        val recList = timePickerView.findViewById<RecyclerView>(R.id.recList)!!
        recList.layoutManager = GridLayoutManager(activity, 2)
        recList.adapter = getGroupAdapter()
        // The adapter holds the caller's list itself, so check flags set by clicks also appear on
        // the caller's items.
        getGroupAdapter().setNewInstance(result) ///绑定数据
        // Each call registers a new listener, which replaces the one from the previous call.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            adapter.getItemOrNull(position)?.let {
                adapter.data.forEach {
                    it.isChecked = false
                }
                it.isChecked = true
                chosen = it
                adapter.notifyDataSetChanged()
                mPopupWindow.dismiss()
                // This callback runs after the popup has been dismissed, and before curSelect is
                // updated.
                chooseCallback?.invoke(it)
                this@CamCategoryChoiceDialog.curSelect = it
            }
        }
        adapter.addChildClickViewIds(R.id.llContent, R.id.ctvSelectIc)
    }

    fun getGroupAdapter(): BaseQuickAdapter<FilterItemInfo, BaseViewHolder> {
        return adapter
    }

    /**
     * Returns the first checked item. It returns null if no item is checked, or if no data has
     * been bound yet.
     */
    fun getItemChecked(): FilterItemInfo? {
        adapter.data.forEach {
            if (it.isChecked) {
                return it
            }
        }
        return null
    }

}
