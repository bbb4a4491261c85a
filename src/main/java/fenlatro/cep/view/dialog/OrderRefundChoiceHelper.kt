/*
 * Shows a popup at the bottom of the screen that lists StdPickListVirtual entries for a single
 * choice, and passes the tapped entry to chooseCallback. showDialog first checks any entry whose
 * displayName matches curSelect. It then shows the popup over a dimmed window and binds the list
 * to one lazily created adapter, which every call reuses. A tap clears all flags, checks the
 * tapped entry, stores its name in curSelect, closes the popup and calls back, so curSelect
 * carries the choice into the next showDialog call.
 */
package fenlatro.cep.view.dialog

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import fenlatro.cep.R
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

class OrderRefundChoiceHelper(private val activity: BaseActivity, private val chooseCallback: (StdPickListVirtual?) -> Unit) {

    /**
     * Copied onto each new popup inside showDialog, so a change applies from the next call, not to
     * a popup already on screen.
     */
    var isOutsideTouchable = true
    var isFocusable = true

    /**
     * Display name of the last choice; a tap overwrites it, with null when no item exists at the
     * tapped position.
     */
    var curSelect: String? = null
    var title: String? = null

    /**
     * Scans the shared adapter's current data and returns the first entry whose isChecked is true,
     * or null when none is checked or no list was bound yet.
     */
    fun getItemChecked(): StdPickListVirtual? {
        for (item in groupAdapter.data) {
            if (item.isChecked == true) {
                return item
            }
        }
        return null
    }

    fun showDialog(list: MutableList<StdPickListVirtual>? = null) {
        // Only matching entries are set to checked here; entries that do not match keep whatever
        // flag they already carry, and nothing is checked when curSelect is null or empty or no
        // list is given.
        if (!curSelect.isNullOrEmpty() && list != null) {
            list.forEach {
                if (!it.displayName.isNullOrEmpty() && it.displayName == curSelect) {
                    it.isChecked = true
                }
            }
        }

        val popupWindow = PopupWindowCompat(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_study_group_choice, null)
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Half the screen height; full height when the screen height is unknown
        popupWindow.height = if ((DisplayUtil.getScreenHeight(activity) ?: 0) / 2 > 0) ((DisplayUtil.getScreenHeight(activity) ?: 0) / 2) else ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setContentView(contentView)
        popupWindow.isOutsideTouchable = isOutsideTouchable
        popupWindow.isFocusable = isFocusable
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        // Dims the activity to alpha 0.7 while the popup is open; the dismiss listener sets it
        // back to 1 however the popup closes.
        val params: WindowManager.LayoutParams = activity.window.attributes
        params.alpha = 0.7f
        activity.window.attributes = params
        popupWindow.setOnDismissListener {
            val params: WindowManager.LayoutParams = activity.window.attributes
            params.alpha = 1f
            activity.window.attributes = params
        }

        val tvHeader = contentView.findViewById<TextView>(R.id.tvHeader)!!
        tvHeader.text = title ?: "请选择您的退款原因"

        val recList = contentView.findViewById<RecyclerView>(R.id.recList)!!
        recList.layoutManager = LinearLayoutManager(activity)
        recList.adapter = groupAdapter
        groupAdapter.setNewInstance(list)

        // The listener is installed again on each call because it closes over this call's
        // popupWindow, which it must dismiss.
        adapter.addChildClickViewIds(R.id.llContent, R.id.ctvSelectIc)
        adapter.setOnItemChildClickListener { _, view, position ->
            val itemOrNull = groupAdapter.getItemOrNull(position)
            when (view.id) {
                R.id.ctvSelectIc, R.id.llContent -> {
                    // Clearing every flag first keeps at most one entry checked; a null itemOrNull
                    // still clears them all and reaches the callback.
                    groupAdapter.data.forEach {
                        it.isChecked = false
                    }
                    curSelect = itemOrNull?.displayName
                    itemOrNull?.isChecked = true
                    groupAdapter.notifyDataSetChanged()
                    popupWindow.dismiss()
                    chooseCallback.invoke(itemOrNull)
                }
            }
        }
    }

    /**
     * Created on first use and kept for the helper's lifetime, so every showDialog call,
     * getItemChecked and groupAdapter share this instance and its data.
     */
    private val adapter: BaseQuickAdapter<StdPickListVirtual, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<StdPickListVirtual, BaseViewHolder>(R.layout.list_item_study_group) {
            override fun convert(holder: BaseViewHolder, item: StdPickListVirtual) {
                ViewUtil.setGone(holder.getView(R.id.tvCamName), true)

                val tvName = holder.getView<AppCompatTextView>(R.id.tvName)
                val ctvSelectIc = holder.getView<AppCompatCheckedTextView>(R.id.ctvSelectIc)

                tvName.text = item.displayName
                tvName.setTextColor(context.resources.getColor(R.color.colorTextGray6))

                // The check mark and the name colour both follow isChecked, primary colour when
                // checked and gray otherwise; this replaces the colour set on tvName just above on
                // every bind.
                ctvSelectIc.isChecked = item.isChecked
                if (item.isChecked == true) {
                    holder.setTextColor(R.id.tvName, context.resources.getColor(R.color.colorPrimary))
                } else {
                    holder.setTextColor(R.id.tvName, context.resources.getColor(R.color.colorTextGray5))
                }
            }
        }
    }

    val groupAdapter: BaseQuickAdapter<StdPickListVirtual, BaseViewHolder>
        get() = adapter
}
