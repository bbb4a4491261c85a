/*
 * Shows a paged list of published system messages and notices for the current community user, with
 * publishing actions gated by an authority check. Each start first fetches the user's publish
 * authority. Its result decides whether the add icon appears and whether delete works, then resets
 * and triggers the list request. Page results go into the adapter along with the server time. A
 * confirmed delete asks the presenter to invalidate the message, and the row is removed on
 * success.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.CommunityAssistantAdapter
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.entity.enums.CommunityMessageTypeKeyItem
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.base.BaseMvpTitleListActivity
import fenlatro.cep.module.main.fgm.msg.noticeDetail.NoticeDetailActivity
import fenlatro.cep.module.main.fgm.msg.systemNotice.editSystemNotice.EditSystemNoticeActivity
import fenlatro.cep.myExt.addDataPageInfo
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.RefreshPageListView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

private const val KEY_PARAM_GROUP_ID = "GroupID"

class CommunityAssistantActivity : BaseMvpTitleListActivity<ICommunityAssistantContact.View,ICommunityAssistantContact.Presenter>(),
        ICommunityAssistantContact.View,OnItemChildClickListener {

    companion object {
        /**
         * A null groupID leaves the key out of the bundle, and initData then reads it back as 0.
         */
        fun startAty(aty: BaseActivity, groupID:Int?) {
            val bundle = Bundle()
            groupID?.let {
                bundle.putInt(KEY_PARAM_GROUP_ID,it)
            }
            aty.startAty(aty, CommunityAssistantActivity::class.java, bundle = bundle)
        }
    }

    override fun createPresenter(): ICommunityAssistantContact.Presenter  = CommunityAssistantPresenter()

    private var groupID: Int = 0
    private val adapter: BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = CommunityAssistantAdapter()
    override fun getAdapter(): BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = adapter
    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }
    private val communityID by lazy { PreferencesUtils.getCommunityID() }

    override fun initView() {
        super.initView()
        setActivityTitle("社区助手")
        adapter.setOnItemChildClickListener(this)
        // Only taps on these two child view ids reach onItemChildClick.
        adapter.addChildClickViewIds(fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView,R.id.btnDelete)
        val refreshLayout = findViewById<RefreshPageListView>(R.id.refreshLayout)!!
        refreshLayout.setBackgroundColor(Color.parseColor("#F2F3F3"))
    }

    override fun onRightMenuClick(itemId: Int) {
        super.onRightMenuClick(itemId)
        EditSystemNoticeActivity.startAty(this)
    }

    /**
     * Stays null until the authority request returns; while it is null, or publishing is not
     * allowed, the delete button does nothing.
     */
    var authority:CmmPublishNoticeAuthority? = null
    override fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?) {
        authority = result
        //判断是否有发布权限
        if (result?.isPublishSystemNotice == true){
            setRightMenuIcons(R.drawable.ic_add)
        }
        // The page index is reset before the request, so each authority result reloads the list
        // from its first page.
        findViewById<RefreshPageListView>(R.id.refreshLayout)?.resetPageIndex()
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.invokeRequestMethod()
    }

    /**
     * Requests both system messages and system notices in one call by joining their type values
     * with a comma, filtered to the published status, with fromId, isManage and search left null.
     */
    override fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int) {
        mPresenter?.getCommunityMessagePageListWhere(communityUserID,
                "${CommunityMessageTypeKeyItem.SystemMessage.value},${CommunityMessageTypeKeyItem.SystemNotice.value}",
                CommunityMessageStatusKeyItem.Published.value,null,null,null,pageIndex,pageSize)
    }

    override fun initData() {
        super.initData()
        groupID = intent?.extras?.getInt(KEY_PARAM_GROUP_ID) ?: 0
    }

    override fun start() {
        super.start()
        mPresenter?.getCmmUserPublishNoticeAuthority()
    }

    /**
     * Calling start again re-checks authority and reloads the list, so edits made in the screens
     * opened from here show when the user returns.
     */
    override fun onRestart() {
        super.onRestart()
        start()
    }

    /**
     * The server time is handed to the adapter before the page is added, so rows bound from this
     * page already have it.
     */
    override fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>,serverTime: Date) {
        (adapter as CommunityAssistantAdapter).serverTime = serverTime
        adapter.addDataPageInfo(findViewById<RefreshPageListView>(R.id.refreshLayout)!!,pagingInfo)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Looks the item up in this activity's own adapter; a position with no item makes the
        // click a no-op.
        val item = this.adapter.getItemOrNull(position)
        item?.run {
            when(view.id){
                R.id.btnDelete -> {
                    if (authority?.isPublishSystemNotice == true) {
                        CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("确定将当前公告置无效吗？")
                                .setPositive("确定",View.OnClickListener {
                                    // Inside run, this is the clicked item, so that message is
                                    // what gets invalidated.
                                    mPresenter?.settingMessageStatusInvalid(this)
                                })
                                .setNegative("取消",null)
                                .show(supportFragmentManager)
                    }
                }
                fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView -> {
                    // this@CommunityAssistantActivity is needed because plain this refers to the
                    // item inside run.
                    NoticeDetailActivity.startAty(this@CommunityAssistantActivity,sysID, campaignID)
                }
            }
        }
    }

    override fun settingMessageStatusInvalidResult(success: Boolean, entity: CmmMessagesVirtual?) {
        if (success){
            // The empty view is set after removal in case that was the last row; on failure the
            // list is left as it was.
            entity?.run { adapter.remove(this) }
            toast("置无效成功")
            adapter.setEmptyView()
        }else{
            toast("置无效失败，请重试")
        }
    }
}
