/*
 * Shows a bottom popup that lists the users of a group in a paged, refreshable list, and dims the
 * host activity's window while it is open. The constructor inflates the layout, wires the refresh
 * view to the caller's request callback and attaches the adapter. The caller then feeds each
 * loaded page back through addData. showDialog sets the window alpha to 0.7, and the dismiss
 * listener sets it back to 1. Tapping a row opens that user's info screen.
 */
package fenlatro.cep.view.dialog

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import fenlatro.cep.MyApplication
import fenlatro.cep.R
import fenlatro.cep.adapter.CamDetailGroupsUserAdapter
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.view.popupWindow.PopupWindowCompat

/**
 * requestMethod is passed straight to the refresh view, which calls it when it needs another load;
 * the meaning of its Boolean argument belongs to that view.
 */
class GroupUserListDialog(val activity: FragmentActivity?, val isManager:Boolean,requestMethod: (Boolean) -> Unit) : PopupWindowCompat(activity) {
    val groupsUserAdapter by lazy { CamDetailGroupsUserAdapter() }

    /**
     * This is set only when activity is non-null, so addData must not be called on a dialog built
     * with a null activity.
     */
    lateinit var refreshLayout: RefreshPageListView

    init {
        activity?.let {
            val popupView =
                LayoutInflater.from(activity).inflate(R.layout.pop_cam_detail_groups, null)
            contentView = popupView
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)

            val screenHeight = DisplayUtil.getScreenHeight(MyApplication.ctx)?:0
            // The popup takes two thirds of the screen height, so 1920 px gives 1280 px; if the
            // height is unknown (null becomes 0), it falls back to MATCH_PARENT.
            setHeight(if (screenHeight * 2 / 3 > 0) screenHeight * 2 / 3 else ViewGroup.LayoutParams.MATCH_PARENT)

            isOutsideTouchable = true
            isFocusable = true
            // A background drawable, here fully transparent, is set together with the
            // outside-touch and focus flags so that tapping outside the popup dismisses it.
            setBackgroundDrawable(ColorDrawable(0))
            refreshLayout = popupView.findViewById(R.id.refreshLayout)!!
            refreshLayout.setPrimaryColorsId(R.color.white, R.color.colorTextGray4)
            refreshLayout.setRequest(requestMethod)
            // Undoes the dimming applied in showDialog, whichever way the popup is closed.
            setOnDismissListener {
                val lp: WindowManager.LayoutParams? = activity.window?.attributes
                lp?.alpha = 1f
                activity.window?.attributes = lp
                refreshLayout.pageIndex
            }
            val recList = refreshLayout.recView
            recList.isNestedScrollingEnabled = true
            recList.layoutManager = LinearLayoutManager(activity)
            recList.adapter = groupsUserAdapter
            contentView.findViewById<AppCompatTextView>(R.id.tvUserName)!!.text = "姓名"
            contentView.findViewById<AppCompatTextView>(R.id.tvUserName)!!
                .setTextColor(activity.resources.getColor(R.color.colorTextTHead))
            contentView.findViewById<AppCompatTextView>(R.id.tvContactNo)!!.text = "联系方式"
            contentView.findViewById<AppCompatTextView>(R.id.tvContactNo)!!
                .setTextColor(activity.resources.getColor(R.color.colorTextTHead))
            // Lets the adapter show its header even when the list is empty, so the column titles
            // set above stay visible with no rows.
            groupsUserAdapter.headerWithEmptyEnable = true
            groupsUserAdapter.setOnItemClickListener { _, _, position ->
                groupsUserAdapter.getItemOrNull(position)?.let {
                    if(activity is BaseActivity){
                        // The campaign ID is forwarded only for managers; other users open the
                        // profile with null. Nothing happens if the host is not a BaseActivity.
                        UserInfoActivity.startAty(activity,it.communityUsersID,if(isManager){it.campaignID}else{null})

                    }
                }
            }
        }

    }

    fun addData(pagingInfo: PagingInfo<List<CmmUsersInGroupVirtual>>?) {
        // The extension function receives refreshLayout as well, so it can add the page to the
        // adapter and update the refresh view's state from the same PagingInfo.
        groupsUserAdapter.addDataPageInfo(refreshLayout,pagingInfo)
    }

    fun showDialog() {
        // With no activity there is no window to anchor to or dim, so nothing is shown.
        activity?:return
        showAtLocation(activity.window?.decorView, Gravity.BOTTOM, 0, 0)
        val lp: WindowManager.LayoutParams? = activity.window?.attributes
        lp?.alpha = 0.7f

        activity.window?.attributes = lp
    }

}
