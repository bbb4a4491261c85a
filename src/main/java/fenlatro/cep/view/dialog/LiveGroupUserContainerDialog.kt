/*
 * Shows a bottom-anchored dialog with three tabs over a pager, each tab a LiveGroupUserListFgm
 * listing one kind of member for the same group, schedule and campaign. newInstance packs the
 * non-null inputs into the arguments Bundle, and onCreate reads them back into the nullable
 * fields. onActivityCreated then links the TabLayout to the pager and gives the pager adapter a
 * title-to-fragment map. The three counts are used only in tab titles; the other values are passed
 * unchanged to every list fragment.
 */
package fenlatro.cep.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import fenlatro.cep.R
import fenlatro.cep.adapter.BasePagerAdapter
import fenlatro.cep.module.live.fgm.signInfo.groupUserList.LiveGroupUserListFgm
import fenlatro.cep.view.MyViewPager
import fenlatro.mvp.applibrary.view.circledialog.AbsBaseCircleDialog

class LiveGroupUserContainerDialog : AbsBaseCircleDialog() {

    /**
     * Built with childFragmentManager, so the tab fragments belong to this dialog rather than to
     * the host activity. Being lazy, it is first created in onActivityCreated, after the dialog is
     * attached.
     */
    private val mPagerAdapter by lazy {
        BasePagerAdapter(childFragmentManager)
    }

    /**
     * These fields stay null until onCreate reads the arguments. After that, a null means the key
     * was missing, which happens when the caller passed null.
     */
    private var groupID: Int? = null
    private var scheduleID: Int? = null
    private var signInCount: Int? = null
    private var unSignInCount: Int? = null
    private var onlineCount: Int? = null
    private var isManager: Boolean? = null
    private var campaignID: Int? = null

    init {
        // Sets layout values on the base dialog before any lifecycle call runs;
        // AbsBaseCircleDialog is what reads them.
        gravity = Gravity.BOTTOM
        height = 0.6f
        width = 1.0f
        radius = 20
    }

    companion object {
        @JvmStatic
        fun newInstance(groupID: Int?, scheduleID: Int?, signInCount: Int?, unSignInCount: Int?,
                        onlineCount: Int?, isManager: Boolean?, campaignID: Int?): LiveGroupUserContainerDialog {
            return LiveGroupUserContainerDialog().apply {
                arguments = Bundle().apply {
                    // Bundle has no nullable put, so null inputs are skipped instead of stored.
                    // For example, isManager null leaves no "isManager" key, and onCreate then
                    // restores the field as null.
                    groupID?.let {
                        putInt("groupID", it)
                    }
                    scheduleID?.let {
                        putInt("scheduleID", it)
                    }
                    signInCount?.let {
                        putInt("signInCount", it)
                    }
                    unSignInCount?.let {
                        putInt("unSignInCount", it)
                    }
                    onlineCount?.let {
                        putInt("onlineCount", it)
                    }
                    isManager?.let {
                        putBoolean("isManager", it)
                    }
                    campaignID?.let {
                        putInt("campaignID", it)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The containsKey checks matter because getInt gives 0 and getBoolean gives false for a
        // missing key. Without them an absent value would become a real 0 or false.
        arguments?.let { args ->
            groupID = if (args.containsKey("groupID")) args.getInt("groupID") else null
            scheduleID = if (args.containsKey("scheduleID")) args.getInt("scheduleID") else null
            signInCount = if (args.containsKey("signInCount")) args.getInt("signInCount") else null
            unSignInCount = if (args.containsKey("unSignInCount")) args.getInt("unSignInCount") else null
            onlineCount = if (args.containsKey("onlineCount")) args.getInt("onlineCount") else null
            isManager = if (args.containsKey("isManager")) args.getBoolean("isManager") else null
            campaignID = if (args.containsKey("campaignID")) args.getInt("campaignID") else null
        }

    }

    override fun createView(context: Context?, inflater: LayoutInflater, container: ViewGroup?): View? {
        // attachToRoot is false, so the view is returned to the caller rather than added to
        // container here.
        val rootView = inflater.inflate(R.layout.dialog_live_group_user_container, container, false)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // requireView throws if createView produced no view, and !! throws if the layout has no
        // view with that id.
        requireView().findViewById<MyViewPager>(R.id.viewPager)!!.adapter = mPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them when
        // the adapter reports a change.
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!.setupWithViewPager(requireView().findViewById<MyViewPager>(R.id.viewPager))

        // mutableMapOf keeps insertion order, which fixes the tab order. The keys are the tab
        // titles; for example, signInCount 5 gives "已签到(5人)". The first argument selects the
        // list shown in each tab.
        val pairList = mutableMapOf<String, Fragment>().apply {
            // A null count shows as 0 in the title. All three fragments receive the same groupID,
            // scheduleID, isManager and campaignID; only the list type differs.
            put("已签到(${signInCount ?: 0}人)", LiveGroupUserListFgm.newInstance(LiveGroupUserListFgm.LIST_TYPE_IS_SIGN_IN, groupID, scheduleID, isManager, campaignID))
            put("未签到(${unSignInCount ?: 0}人)", LiveGroupUserListFgm.newInstance(LiveGroupUserListFgm.LIST_TYPE_IS_UN_SIGN_IN, groupID, scheduleID, isManager, campaignID))
            put("在线人数(${onlineCount ?: 0}人)", LiveGroupUserListFgm.newInstance(LiveGroupUserListFgm.LIST_TYPE_IS_ONLINE, groupID, scheduleID, isManager, campaignID))
        }

        mPagerAdapter.setFragments(requireView().findViewById<MyViewPager>(R.id.viewPager), pairList)
        // Tells the pager, and through it the linked TabLayout, to rebuild their pages and tabs
        // from the map just passed in.
        mPagerAdapter.notifyDataSetChanged()

    }
}
