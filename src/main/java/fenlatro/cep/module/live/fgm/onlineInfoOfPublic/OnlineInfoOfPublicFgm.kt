/*
 * Shows a five-column grid of the users online in a public campaign's live session, with sign-in
 * and online totals above it. A fetch starts from the refresh layout's request callback or from a
 * repeating timer task. Both go through getOnlineInfoOfPublic to the presenter, which calls back
 * into getOnlineInfoOfPublicResult to fill the counters and the adapter. The timer comes from the
 * base fragment. The task is added and resumed when the fragment becomes visible, paused when it
 * is hidden, and removed on destroy. Tapping a user opens that user's info screen.
 */
package fenlatro.cep.module.live.fgm.onlineInfoOfPublic

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Date
import kotlinx.android.synthetic.main.fgm_live_online_info_of_public.*
import fenlatro.cep.R
import fenlatro.cep.adapter.LiveOnlineOfPublicUserAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmUsersInGroupEntity
import fenlatro.cep.entity.PublicCampaignLiveUsersSummary
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.module.base.BaseLiveFgm
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.attachedToRecyclerView
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class OnlineInfoOfPublicFgm : BaseLiveFgm<IOnlineInfoOfPublicContact.View, IOnlineInfoOfPublicContact.Presenter>(), IOnlineInfoOfPublicContact.View, OnItemClickListener {
    private val mAdapter: LiveOnlineOfPublicUserAdapter by lazy { LiveOnlineOfPublicUserAdapter() }
    override fun createPresenter(): IOnlineInfoOfPublicContact.Presenter {
        return OnlineInfoOfPublicPresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fgm_live_online_info_of_public
    }

    override fun initView(view: View) {
        super.initView(view)
        // Once the flag view's height has been measured, it is copied into the view's width, so
        // the marker ends up as wide as it is tall.
        ViewUtil.getHeight2(viewIsOnlineFlag) { integer: Int? ->
            if (integer ?: 0 > 0) {
                ViewUtil.setWidth(viewIsOnlineFlag, integer)
            }
        }
        // All online users are loaded in a single page
        refreshLayout.pageSize = 999999
        // With everything in one page there is nothing further to load, so paging by scrolling is
        // turned off.
        refreshLayout.setEnableLoadMore(false)
        val recView = refreshLayout.recView
        recView.layoutManager = GridLayoutManager(mContext, 5)
        mAdapter.attachedToRecyclerView(recView)
        mAdapter.setOnItemClickListener(this)
        // Pull-to-refresh reuses the same fetch, sending the refresh layout's current page index
        // and the oversized page size.
        refreshLayout.setRequest {
            getOnlineInfoOfPublic()
        }
    }

    fun getOnlineInfoOfPublic() {
        // A missing detail or schedule is passed on as a null ID rather than skipping the request.
        mPresenter?.getOnlineInfoOfPublic(mDetail?.cmmCampaign?.sysID, getSchedule()?.sysID, refreshLayout.pageIndex, refreshLayout.pageSize)
    }

    /**
     * The task is created lazily and then reused, so the same instance is the one added, paused,
     * resumed and removed on the timer. It reruns the fetch at an interval of 15 under the tag
     * defined by LiveActivity.
     */
    private val taskGetOnlineInfoOfPublic: TimerTaskEntity by lazy {
        TimerTaskEntity(LiveActivity.TASK_TAG_GET_ONLINE_INFO_OF_PUBLIC, 15) {
            getOnlineInfoOfPublic()
        }
    }

    /**
     * A null summary shows both counters as 0. The paging info is handed to the adapter extension
     * together with refreshLayout, which it needs to apply the page.
     */
    override fun getOnlineInfoOfPublicResult(summary: PublicCampaignLiveUsersSummary?, pagingInfo: PagingInfo<out List<CmmUsersInGroupEntity>?>?) {
        tvSignInAllCount?.text = "${summary?.signInCount ?: 0}"
        tvOnlineAllCount?.text = "${summary?.onlineCount ?: 0}"
        mAdapter.addDataPageInfo(refreshLayout, pagingInfo)
    }

    override fun onDestroy() {
        // The task is taken off the timer before the base teardown, so the timer cannot call the
        // fetch on a destroyed fragment.
        timer?.removeTask(taskGetOnlineInfoOfPublic)
        super.onDestroy()
    }

    /**
     * Hiding pauses the task instead of removing it, so becoming visible again only needs to mark
     * it to continue and restart the timer.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            timer?.addTask(taskGetOnlineInfoOfPublic)
            timer?.start()
            timer?.setTaskContinue(taskGetOnlineInfoOfPublic, true)
        } else {
            timer?.setTaskPause(taskGetOnlineInfoOfPublic)
        }
    }

    /**
     * These live-state hooks are left empty; refreshing here depends only on visibility and the
     * refresh layout.
     */
    override fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {

    }

    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
    }

    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {
    }

    override fun lazyLoad() {
    }

    /**
     * Only user items open the info screen, and only when the host is a BaseActivity. The campaign
     * ID goes along only for managers; for everyone else it is null.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position)
        if (item is CmmUsersInGroupEntity) {
            if (activity is BaseActivity) {
                UserInfoActivity.startAty(activity as BaseActivity, item.communityUsersID, if (isManager()) getCampaign()?.sysID?:null else null)
            }
        }
    }
}
