/*
 * Shows one group's published group notices as a paged list. Managers can also add notices and
 * mark them invalid. initView reads the GroupID and IsManager extras and wires the adapter's child
 * clicks. RefreshPageListView drives paging by calling onRequest, which asks the presenter for a
 * page. The presenter answers through getCommunityMessagePageListWhere, which stamps the server
 * time on the adapter and appends the page. start resets paging and reloads, and onRestart calls
 * it again so the list is refreshed when the screen is shown again.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.GroupNoticeListAdapter
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.entity.enums.CommunityMessageTypeKeyItem
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.base.BaseMvpTitleListActivity
import fenlatro.cep.module.main.fgm.msg.groupNotice.editGroupNotice.EditGroupNoticeActivity
import fenlatro.cep.module.main.fgm.msg.noticeDetail.NoticeDetailActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 功    能：群公告
 */

class GroupNoticeListActivity : BaseMvpTitleListActivity<IGroupNoticeListContact.View, IGroupNoticeListContact.Presenter>(),
        IGroupNoticeListContact.View, OnItemChildClickListener {


    override fun getAdapter(): BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = adapter
    override fun createPresenter(): IGroupNoticeListContact.Presenter = GroupNoticeListPresenter()

    /**
     * Null only when the intent has no extras bundle; a missing key in a present bundle reads as
     * false.
     */
    var isManager: Boolean? = null

    /**
     * Read from the extras in initView; a present bundle without the GroupID key yields 0 rather
     * than null.
     */
    private var groupID: Int? = null
    private val adapter: BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = GroupNoticeListAdapter()
    /**
     * Read from preferences once, on the first page request, then reused for every later request.
     */
    private val communityUserID by lazy {
        PreferencesUtils.getCommunityUserID()
    }

    override fun initView() {
        super.initView()
        groupID = intent?.extras?.getInt("GroupID")
        isManager = intent?.extras?.getBoolean("IsManager")

        setActivityTitle("群公告")
        // Only managers get the add icon; tapping it opens the notice editor for this group
        // through onRightMenuClick.
        if (isManager == true) {
            setRightMenuIcons(R.drawable.ic_add)
        }
        adapter.setOnItemChildClickListener(this)
        // Both ids must be registered here, or taps on them never reach onItemChildClick.
        adapter.addChildClickViewIds(fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView, R.id.btnDelete)

        // 设置背景颜色
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setBackgroundColor(Color.parseColor("#F2F3F3"))
    }

    override fun start() {
        super.start()
        // Resetting first makes the request load the first page again, instead of continuing from
        // the last loaded page.
        findViewById<RefreshPageListView>(R.id.refreshLayout)?.resetPageIndex()
        findViewById<RefreshPageListView>(R.id.refreshLayout)?.invokeRequestMethod()
    }

    override fun onRightMenuClick(itemId: Int) {
        super.onRightMenuClick(itemId)
        EditGroupNoticeActivity.startAty(this, groupID = groupID)
    }

    /**
     * 当页面重新打开时刷新界面
     */
    override fun onRestart() {
        super.onRestart()
        // Reloads whenever the activity comes back to the foreground, for example after the editor
        // closes, so new notices appear.
        start()
    }

    override fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int) {
        // Filters to study-group notices in Published status for this group; the isManage and
        // search arguments are left null.
        mPresenter?.getCommunityMessagePageListWhere(
                communityUserID,
                CommunityMessageTypeKeyItem.StudyGroupNotice.value,
                CommunityMessageStatusKeyItem.Published.value,
                groupID,
                null,
                null,
                pageIndex,
                pageSize)
    }

    /**
     * The server time is set on the adapter before the page is added, so rows bound from this
     * batch can use it.
     */
    override fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>, serverTime: Date) {
        (adapter as GroupNoticeListAdapter).serverTime = serverTime
        adapter.addDataPageInfo(findViewById<RefreshPageListView>(R.id.refreshLayout), pagingInfo)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull returns null for a stale or out-of-range position, so such a tap is
        // ignored.
        val item = getAdapter().getItemOrNull(position)
        if (item != null) {
            when (view.id) {
                // 查看详情
                fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView -> {
                    NoticeDetailActivity.startAty(this, item.sysID, item.campaignID)
                }

                // 置无效
                R.id.btnDelete -> {
                    // The delete button does nothing for non-managers; managers must confirm in a
                    // dialog before the request is sent.
                    if (isManager == true) {
                        CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("确定将当前公告置无效吗？")
                                .setPositive("确定") {
                                    // The outcome comes back through
                                    // settingMessageStatusInvalidResult.
                                    mPresenter?.settingMessageStatusInvalid(item)
                                }
                                .setNegative("取消", null)
                                .show(supportFragmentManager)
                    }

                }
            }
        }
    }

    /**
     * Removes the row locally without reloading, then updates the empty view in case the list is
     * now empty.
     */
    override fun removeCmmMessagesSuccess(entity: CmmMessagesVirtual?) {
        if (entity != null) {
            adapter.remove(entity)
        }
        adapter.setEmptyView()
    }

    /**
     * On success the row is removed locally and the empty view is updated; on failure the list
     * stays unchanged and a retry toast is shown.
     */
    override fun settingMessageStatusInvalidResult(success: Boolean, entity: CmmMessagesVirtual?) {
        if (success) {
            if (entity != null) {
                adapter.remove(entity)
            }
            adapter.setEmptyView()
        } else {
            toast("置无效失败，请重试")
        }
    }

    companion object {
        /**
         * The keys must match the ones initView reads; a null argument leaves its key out, so the
         * receiver falls back to its defaults.
         */
        fun startAty(aty: BaseActivity, groupID: Int?, isManager: Boolean?) {
            val bundle = Bundle()
            groupID?.run {
                bundle.putInt("GroupID", this)
            }
            isManager?.run {
                bundle.putBoolean("IsManager", this)
            }
            aty.startAty(aty, GroupNoticeListActivity::class.java, bundle)
        }
    }
}
