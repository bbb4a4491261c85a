/*
 * Shows a bottom popup where the user picks one ID type from a list and reports the pick through
 * an optional callback. Each call to showIDTypeChooseDialog builds a new popup, but the adapter
 * and the last choice are kept between calls. Because of this, the previous pick comes back
 * pre-checked. The host window is dimmed while the popup is open and restored on dismiss.
 */
package fenlatro.cep.view.dialog

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fenlatro.cep.R
import fenlatro.cep.adapter.IDTypeChoiceAdapter
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

class IDTypeChoiceDialogHelper(private val activity: BaseActivity, var list: List<StdPickListVirtual>? = null,private val chooseCallback: ((StdPickListVirtual) -> Unit)? = null) {
    private val mIDTypeChoiceAdapter: IDTypeChoiceAdapter by lazy {
        IDTypeChoiceAdapter()
    }
    var idTypeChoice: StdPickListVirtual? = null
    fun showIDTypeChooseDialog() {
        // No popup is shown when the list is null or empty.
        val list = list?:return
        if(list.isEmpty()){return}
        // Rows are matched to the earlier choice by sysID, not by identity, so a freshly loaded
        // list still shows the previous pick. Exactly one matching row ends up checked.
        idTypeChoice?.let {
            list.forEach {
                it.isChecked = it.sysID == idTypeChoice!!.sysID
            }
        }
        mIDTypeChoiceAdapter.setList(list)
        val popupWindow = PopupWindowCompat(activity)
        val popupView =
            LayoutInflater.from(activity).inflate(R.layout.pop_community_choice, null)

        popupWindow.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The popup takes half the screen height, e.g. 1920 px gives 960 px; if the height is
            // unknown, it falls back to MATCH_PARENT.
            height = if ((DisplayUtil.getScreenHeight(activity)?:0) / 2 > 0) (DisplayUtil.getScreenHeight(activity)?:0) / 2 else ViewGroup.LayoutParams.MATCH_PARENT

            contentView = popupView
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(BitmapDrawable())
        }
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = 0.7f

        activity.window.attributes = lp
        popupWindow.setOnDismissListener {
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.alpha = 1f
            activity.window.attributes = lp
        }
        popupView.findViewById<TextView>(R.id.tvHeader)!!.text = "请选择你的证件类型"
        popupView.findViewById<RecyclerView>(R.id.recList)!!.let { recList ->
            recList.layoutManager =
                LinearLayoutManager(activity)
            recList.adapter = mIDTypeChoiceAdapter
            // The listener is set again on every show so that it dismisses the popup created by
            // this call, not an older one.
            mIDTypeChoiceAdapter.setOnItemClickListener { adapter, _, position ->
                adapter.getItemOrNull(position).let{
                    if(it is StdPickListVirtual){
                        // All rows are unchecked before the tapped one is checked, so at most one
                        // row is marked.
                        adapter.data.forEach {
                            if(it is StdPickListVirtual){
                                it.isChecked = false

                            }
                        }
                        it.isChecked  = true
                        mIDTypeChoiceAdapter.notifyDataSetChanged()
                        popupWindow.dismiss()
                        // Stored so that the next call pre-checks this item.
                        idTypeChoice = it
                        chooseCallback?.invoke(it)
                    }
                }
            }
        }
    }
}
