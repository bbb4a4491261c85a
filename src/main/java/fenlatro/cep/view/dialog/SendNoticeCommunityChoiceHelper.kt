/*
 * Shows a popup at the bottom of the screen that lists CmmCommunityVirtual entries for a single
 * choice, and passes the tapped entry to the optional chooseCallback. showDialog does nothing for
 * a null or empty list. Otherwise it checks the entry whose positive sysID equals curFromIDSelect,
 * shows the popup over a dimmed window and binds the list to one lazily created adapter, which
 * every call reuses. The choice is kept only in the entries' isChecked flags, which getItemChecked
 * later scans.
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
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

class SendNoticeCommunityChoiceHelper(private val activity: BaseActivity, var list: MutableList<CmmCommunityVirtual>? = null, private val chooseCallback: ((CmmCommunityVirtual?) -> Unit)? = null) {

    var title: String? = null
    var isOutsideTouchable = true
    var isFocusable = true

    /**
     * Returns the first adapter entry with isChecked true, or null when none is checked or no list
     * has been bound yet.
     */
    fun getItemChecked() : CmmCommunityVirtual? {
        for (item in communityAdapter.data) {
            if (item.isChecked == true) {
                return item
            }
        }
        return null
    }

    fun showDialog(result: MutableList<CmmCommunityVirtual>?, curFromIDSelect: Int? = null) {
        if (result.isNullOrEmpty()) {
            return
        }

        // Null, zero or negative IDs never match; for example, curFromIDSelect = 0 checks nothing.
        // Entries that do not match keep their current flag.
        if (curFromIDSelect != null) {
            result.forEach {
                if ((it.sysID ?: 0) > 0 && it.sysID == curFromIDSelect) {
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
        // Dims the activity to alpha 0.7 while the popup is open; the dismiss listener restores 1
        // however the popup closes.
        val params: WindowManager.LayoutParams = activity.window.attributes
        params.alpha = 0.7f
        activity.window.attributes = params
        popupWindow.setOnDismissListener {
            val params: WindowManager.LayoutParams = activity.window.attributes
            params.alpha = 1f
            activity.window.attributes = params
        }

        val tvHeader = contentView.findViewById<TextView>(R.id.tvHeader)!!
        tvHeader.text = title ?: "请选择群"

        val recList = contentView.findViewById<RecyclerView>(R.id.recList)!!
        recList.layoutManager = LinearLayoutManager(activity)
        recList.adapter = communityAdapter
        // The adapter shows the same entry objects the caller passed, so flags changed by a tap
        // can also be read through the caller's list.
        communityAdapter.setNewInstance(result)

        // Set again on each call so the listener dismisses the popupWindow created by this call.
        adapter.addChildClickViewIds(R.id.llContent, R.id.ctvSelectIc)
        adapter.setOnItemChildClickListener { _, view, position ->
            val itemOrNull = communityAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener

            when (view.id) {
                R.id.ctvSelectIc, R.id.llContent -> {
                    // All flags are cleared before the tapped entry is checked, so at most one
                    // entry stays checked.
                    communityAdapter.data.forEach {
                        it.isChecked = false
                    }
                    itemOrNull.isChecked = true
                    communityAdapter.notifyDataSetChanged()
                    popupWindow.dismiss()
                    chooseCallback?.invoke(itemOrNull)
                }
            }
        }
    }

    /**
     * Created on first use and shared by every showDialog call, by getItemChecked and by
     * communityAdapter.
     */
    private val adapter: BaseQuickAdapter<CmmCommunityVirtual, BaseViewHolder> by lazy{
        object : BaseQuickAdapter<CmmCommunityVirtual,BaseViewHolder>(R.layout.list_item_study_group){
            override fun convert(holder: BaseViewHolder, item: CmmCommunityVirtual) {
                // tvCamName is hidden on every row, leaving only the name and the check mark.
                holder.setGone(R.id.tvCamName,true)

                val tvName =holder.getView<AppCompatTextView>(R.id.tvName)
                val ctvSelectIc =holder.getView<AppCompatCheckedTextView>(R.id.ctvSelectIc)

                // A null communityName shows as empty text; the colour set on the next line is
                // replaced below by primary when checked, gray otherwise.
                tvName.text = item.communityName ?: ""
                tvName.setTextColor(context.resources.getColor(R.color.colorTextGray6))

                ctvSelectIc.isChecked = item.isChecked
                if (item.isChecked) {
                    holder.setTextColor(R.id.tvName,context.resources.getColor(R.color.colorPrimary))
                }else{
                    holder.setTextColor(R.id.tvName,context.resources.getColor(R.color.colorTextGray5))
                }
            }

        }
    }

    val communityAdapter: BaseQuickAdapter<CmmCommunityVirtual, BaseViewHolder>
        get() = adapter
}
