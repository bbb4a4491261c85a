/*
 * Shows a paged five-column grid of the users in a live campaign group, filtered by sign-in or
 * online state. onCreate reads the arguments that newInstance stored. initView then builds the
 * grid and the refresh view, wires the view's request callback and starts the first load. Each
 * load sends the refresh view's current page index and size to the presenter, and the returned
 * page is added to the adapter through addDataPageInfo. Tapping a user opens the user info screen.
 */
package fenlatro.cep.module.live.fgm.signInfo.groupUserList

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import kotlinx.android.synthetic.main.fgm_live_group_user_list.*

import fenlatro.cep.R
import fenlatro.cep.adapter.LiveGroupsUserAdapter
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment

private const val ARG_LIST_TYPE = "listType"
private const val ARG_GROUP_ID = "GroupID"
private const val ARG_SCHEDULE_ID = "ScheduleID"
private const val ARG_IS_MANAGER = "IsManager"
private const val ARG_CAMPAIGN_ID = "CampaignID"

/**
 * 直播用户列表
 * A simple [Fragment] subclass.
 * Use the [LiveGroupUserListFgm.newInstance] factory method to
 * create an instance of this fragment.
 */
class LiveGroupUserListFgm : BaseMvpFragment<ILiveGroupUserListContact.View, ILiveGroupUserListContact.Presenter>(),
    ILiveGroupUserListContact.View, OnItemClickListener {
    /**
     * These fields hold the arguments read in onCreate. They all stay null if the fragment was
     * created without arguments.
     */
    private var mListType: Int? = null
    private var mGroupID: Int? = null
    private var mScheduleID: Int? = null
    private var mIsManager: Boolean? = null
    private var mCampaignID: Int? = null


    private val mAdapter by lazy { LiveGroupsUserAdapter() }

    override fun createPresenter(): ILiveGroupUserListContact.Presenter {
        return LiveGroupUserListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt and getBoolean return 0 and false for keys that newInstance left out, so the
        // group and schedule IDs are read only when present and otherwise stay null.
        arguments?.let {
            mListType = it.getInt(ARG_LIST_TYPE)
            mGroupID = if (it.containsKey(ARG_GROUP_ID)) it.getInt(ARG_GROUP_ID) else null
            mScheduleID = if (it.containsKey(ARG_SCHEDULE_ID)) it.getInt(ARG_SCHEDULE_ID) else null
            mIsManager = it.getBoolean(ARG_IS_MANAGER)
            mCampaignID = it.getInt(ARG_CAMPAIGN_ID)
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        refreshLayout.recView.layoutManager = GridLayoutManager(mContext, 5)
        mAdapter.attachedToRecyclerView(refreshLayout.recView)
        mAdapter.setOnItemClickListener(this)
        refreshLayout?.setPrimaryColorsId(R.color.white, R.color.colorTextGray4)
        // The refresh view invokes this callback when it needs data. Because it reuses the same
        // method, each request reads the view's current page index and size.
        refreshLayout?.setRequest {
            getCommunityLiveUsersInCampaignGroupPageListWhere()
        }
        // The page index is reset before the explicit first load, so that request reads the
        // freshly reset index.
        refreshLayout?.resetPageIndex()
        getCommunityLiveUsersInCampaignGroupPageListWhere()

    }

    override fun getCommunityLiveUsersInCampaignGroupPageListResult(pagingInfo: PagingInfo<out List<CmmUsersInGroupVirtual>?>?) {
        // A null pagingInfo, which the presenter sends on failure, is passed on to addDataPageInfo
        // unchanged.
        mAdapter.addDataPageInfo(refreshLayout,pagingInfo)
    }

    private fun getCommunityLiveUsersInCampaignGroupPageListWhere(){
        // Nothing is requested when the refresh view is absent, because the page index and size
        // come from it.
        refreshLayout?.let {
            // A missing list type falls back to the signed-in list.
            mPresenter?.getCommunityLiveUsersInCampaignGroupPageListWhere(mListType?:LIST_TYPE_IS_SIGN_IN ,mGroupID,mScheduleID,it.pageIndex,it.pageSize)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fgm_live_group_user_list
    }


    override fun lazyLoad() {
    }

    companion object {
        /**
         * 已报到
         */
        const val LIST_TYPE_IS_SIGN_IN=0x01
        /**
         * 未报到
         */
        const val LIST_TYPE_IS_UN_SIGN_IN=0x02
        /**
         * 在线人数
         */
        const val LIST_TYPE_IS_ONLINE=0x03
        @JvmStatic
        fun newInstance(listType: Int,groupID:Int?,scheduleID:Int?,isManager:Boolean?,campaignID:Int?) =
            LiveGroupUserListFgm().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LIST_TYPE, listType)
                    groupID?.let { putInt(ARG_GROUP_ID,it)  }
                    scheduleID?.let { putInt(ARG_SCHEDULE_ID,it) }
                    isManager?.let { putBoolean(ARG_IS_MANAGER,it) }
                    campaignID?.let { putInt(ARG_CAMPAIGN_ID,it) }
                }
            }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data=adapter.getItemOrNull(position)
        // Taps are ignored for a null item, an item that is not a CmmUsersInGroupVirtual, or a
        // host activity that is not a BaseActivity.
        if (data is CmmUsersInGroupVirtual&&activity is BaseActivity){
            // The campaign ID is passed only when mIsManager is true. When it is null or false,
            // null is sent instead.
            UserInfoActivity.startAty(activity as BaseActivity,data.communityUsersID,if(mIsManager == true) mCampaignID else null)
        }
    }
}
