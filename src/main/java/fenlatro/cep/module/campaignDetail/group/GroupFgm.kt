/*
 * Lists a campaign's groups and, when a group is tapped, shows its members page by page in a
 * dialog. The groups come from the hosting CampaignDetailActivity and are filtered by role through
 * CmmHelper. A click stores the group in curItem, resets the dialog's paging and asks the
 * presenter for users. The presenter answers through
 * getCommunityUsersInCampaignGroupPageListResult, which adds the page to the dialog and opens the
 * dialog if it is closed. Later page requests come from the dialog's own callback, which reads
 * curItem and the dialog's paging state.
 */
package fenlatro.cep.module.campaignDetail.group

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import kotlinx.android.synthetic.main.fgm_cam_detail_group.*

import fenlatro.cep.R
import fenlatro.cep.adapter.CamDetailGroupsAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.dialog.GroupUserListDialog
import fenlatro.mvp.applibrary.mvp.BaseMvpFragment

class GroupFgm : BaseMvpFragment<IGroupContact.View, IGroupContact.Presenter>(), IGroupContact.View
    , OnItemClickListener {

    override fun createPresenter(): IGroupContact.Presenter {
        return GroupPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun getDetail(): CmmCampaignDetailsVirtual? {
        return if (activity is CampaignDetailActivity)
            (activity as CampaignDetailActivity).mDetail
        else null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(view: View) {
        super.initView(view)
        // Only the groups that CmmHelper allows for the current role reach the adapter; a null
        // campaign or group list is passed through as is.
        val filterData = CmmHelper.filterGroupListByRole(
            getDetail()?.cmmCampaign,
            getDetail()?.cmmGroupsInCampaign
        )
        val adapter = CamDetailGroupsAdapter()
        adapter.setList(filterData)
        recList.layoutManager = LinearLayoutManager(context)
        recList.adapter = adapter
        // Each initView call, including every refreshUI, builds a new adapter and attaches this
        // click listener to it again.
        adapter.setOnItemClickListener(this)
    }

    override fun getContentView(): Int {
        return R.layout.fgm_cam_detail_group
    }

    public fun refreshUI() {
        rootView?.let {
            initView(it)
        }
    }


    // Shared between the click handler and the dialog's loader, so later pages always target the
    // group tapped last; while it is null, the group ID sent is 0.
    private var curItem: CmmGroupsInCampaignVirtual? = null
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: CmmGroupsInCampaignVirtual? =
            adapter.getItemOrNull(position) as? CmmGroupsInCampaignVirtual
        item?.let {
            this.curItem = item
            // This is the first access that creates the lazy dialog. Resetting before the request
            // makes a new group use the reset page index instead of where the previous group's
            // paging stopped.
            this.groupUserListDialog.refreshLayout.resetPageIndex()
            mPresenter?.getCommunityUsersInCampaignGroupPageListWhere(
                this.groupUserListDialog.refreshLayout.pageIndex,
                this.groupUserListDialog.refreshLayout.pageSize,
                this.curItem?.sysID ?: 0
            )
        }
    }

    // Built once on first use, so isManageUser is judged against the campaign as it was then. The
    // lambda repeats the same request with the dialog's current page index and size and the
    // current group.
    private val groupUserListDialog: GroupUserListDialog by lazy {
        GroupUserListDialog(activity, CmmHelper.isManageUser(this.getDetail()?.cmmCampaign)) {
            mPresenter?.getCommunityUsersInCampaignGroupPageListWhere(
                this.groupUserListDialog.refreshLayout.pageIndex,
                this.groupUserListDialog.refreshLayout.pageSize,
                this.curItem?.sysID ?: 0
            )
        }
    }

    override fun getCommunityUsersInCampaignGroupPageListResult(pageInfo: PagingInfo<List<CmmUsersInGroupVirtual>>?) {
        // pageInfo can be null, since the presenter passes null on failure. The check below opens
        // the dialog only for the first result, so later pages do not reopen it.
        groupUserListDialog.addData(pageInfo)
        if (!this.groupUserListDialog.isShowing) {
            this.groupUserListDialog.showDialog()
        }
    }
}
