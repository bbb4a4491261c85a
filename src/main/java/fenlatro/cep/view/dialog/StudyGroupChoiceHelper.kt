/*
 * Shows a bottom popup that lists study groups as a single choice and reports the picked group to
 * a callback. showDialog can pre-check the group whose sysID matches curFromIDSelect. It dims the
 * activity window until the popup closes and fills one lazily built adapter, which groupAdapter
 * exposes. Tapping a row or its check icon clears every flag, checks that item, dismisses the
 * popup and then invokes the callback. getItemChecked later reads the same isChecked flags, and
 * title, isOutsideTouchable and isFocusable are read only when showDialog runs.
 */
package fenlatro.cep.view.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import fenlatro.cep.R
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

class StudyGroupChoiceHelper(private val activity: BaseActivity,
                             var list: List<CmmGroupsInCampaignVirtual>? = null,
                             private val chooseCallback: ((CmmGroupsInCampaignVirtual) -> Unit)? = null) {
    /**
     * Built once and reused by every showDialog call, so selection state lives in the items'
     * isChecked flags rather than in the adapter.
     */
    private val adapter: BaseQuickAdapter<CmmGroupsInCampaignVirtual, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CmmGroupsInCampaignVirtual, BaseViewHolder>(R.layout.list_item_study_group) {
            override fun convert(holder: BaseViewHolder, item: CmmGroupsInCampaignVirtual) {
                ViewUtil.setGone(holder.getView(fenlatro.cep.guangdong.jiangmen.production.R.id.tvCamName), item.campaignName.isNullOrEmpty()) {
                    (it as TextView).text = item.campaignName.orEmpty()
                }
                val tvName = holder.getView<AppCompatTextView>(R.id.tvName)
                val ctvSelectIc = holder.getView<AppCompatCheckedTextView>(R.id.ctvSelectIc)
                tvName.text = item.groupName ?: ""
                tvName.setTextColor(context.resources.getColor(R.color.colorTextGray6))
                ctvSelectIc.isChecked = item.isChecked
                // Checked rows show the primary colour and all other rows gray, so the text colour
                // always follows isChecked.
                if (item.isChecked)
                    holder.setTextColor(R.id.tvName, context.resources.getColor(R.color.colorPrimary))
                else
                    holder.setTextColor(R.id.tvName, context.resources.getColor(R.color.colorTextGray5))
            }
        }
    }

    fun showDialog(result: List<CmmGroupsInCampaignVirtual>?, curFromIDSelect:Int?=null) {
        // A null or empty result shows nothing and leaves earlier state untouched.
        if (result.isNullOrEmpty()) return
        if(curFromIDSelect!=null)
            // Only positive sysIDs can match, so passing 0 checks nothing; passing 5 checks every
            // item whose sysID is 5, and flags already set on other items are not cleared here.
            result.filter { (it.sysID?:0)>0 }.filter {it.sysID == curFromIDSelect }.forEach { it.isChecked=true }

        val popupWindow = PopupWindowCompat(activity)
        @SuppressLint("InflateParams")
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_study_group_choice, null)
        // -1 is the layout-params MATCH_PARENT value, so the popup spans the full width.
        popupWindow.width =  -1
        // Uses half the screen height, e.g. 1920 gives 960; if the height is null or below 2, the
        // half is 0 and -1 is used instead.
        popupWindow.height = if ((DisplayUtil.getScreenHeight(activity) ?: 0) / 2>0) (DisplayUtil.getScreenHeight(activity) ?: 0) / 2 else -1
        popupWindow.contentView = contentView
        popupWindow.isOutsideTouchable = isOutsideTouchable
        popupWindow.isFocusable = isFocusable
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        // Dim the activity while the popup is shown
        val attr = activity.window.attributes
        attr.alpha = 0.7f
        activity.window.attributes = attr
        // Restores full opacity on every dismissal, whether from a selection or an outside tap.
        popupWindow.setOnDismissListener {
            val lp = activity.window.attributes
            lp.alpha = 1f
            activity.window.attributes = lp
        }
        // Falls back to a fixed header text when title is null.
        contentView.findViewById<TextView>(R.id.tvHeader)!!.text = title ?: "请选择群"
        val recList:RecyclerView = contentView.findViewById(fenlatro.cep.guangdong.jiangmen.production.R.id.recList)!!
        recList.layoutManager = LinearLayoutManager(activity)
        recList.adapter = groupAdapter
        // The adapter gets a new list, but it holds the same item objects, so flag changes are
        // visible in the caller's result list.
        groupAdapter.setNewInstance(result.toMutableList())
        adapter.setOnItemChildClickListener { baseAdapter, childView, position ->
            val adapter = groupAdapter
            // getItemOrNull turns an out-of-range position into null, and such clicks are ignored.
            val item = adapter.getItemOrNull(position)
            if (item != null) {
                when (childView.id) {
                    R.id.llContent, R.id.ctvSelectIc -> {
                        // Clearing every flag first keeps exactly one item checked.
                        for (grp in groupAdapter.data) {
                            grp.isChecked = false
                        }
                        item.isChecked = true
                        groupAdapter.notifyDataSetChanged()
                        // The popup closes before the callback runs, so the callback sees the
                        // single-checked state.
                        popupWindow.dismiss()
                        chooseCallback?.invoke(item)
                    }
                }
            }
        }
        // Child clicks reach the listener above only for these two view ids.
        adapter.addChildClickViewIds(R.id.llContent, R.id.ctvSelectIc)
    }
    val groupAdapter: BaseQuickAdapter<CmmGroupsInCampaignVirtual, BaseViewHolder>
        get() = adapter
    var title: String? = null
    var isOutsideTouchable = true
    var isFocusable = true

    /**
     * Returns the first checked item in the current adapter data, or null if none is checked.
     */
    fun getItemChecked(): CmmGroupsInCampaignVirtual? {
        for (c in groupAdapter.data) if (c.isChecked) return c
        return null
    }

}
