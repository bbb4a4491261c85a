/*
 * Shows the current community user's group notices for one status (draft, published or invalid) as
 * a paged list, and lets the user open, edit, delete or invalidate each notice. The status comes
 * from the extra that startAty puts in the intent, and it sets the title, the list filter and what
 * a tap on a row does. RefreshPageListView asks for each page through onRequest, and the presenter
 * returns the rows to getCommunityMessagePageListWhere. A successful delete or invalidation
 * removes that row locally instead of reloading the list. Each call to start, including the one
 * from onRestart, resets paging, reloads the list and checks whether the user may publish, which
 * decides whether the add icon is shown.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeMgrList

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.GroupNoticeMgrListAdapter
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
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

class GroupNoticeMgrListActivity : BaseMvpTitleListActivity<IGroupNoticeMgrListContact.View, IGroupNoticeMgrListContact.Presenter>(), IGroupNoticeMgrListContact.View, OnItemChildClickListener {
    /**
     * Status value for this screen. It is set once in initView, sent as the filter in every page
     * request, and decides whether a row tap opens the editor or the detail screen.
     */
    private var messageStatusKeyItem: String? = null

    /**
     * Declared as the base adapter type, but getCommunityMessagePageListWhere casts it back to set
     * serverTime, so it must stay a GroupNoticeMgrListAdapter.
     */
    private val adapter: BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = GroupNoticeMgrListAdapter()
    override fun getAdapter(): BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> {
        return adapter
    }
    override fun createPresenter(): IGroupNoticeMgrListContact.Presenter {
        return GroupNoticeMgrListPresenter()
    }

    /**
     * Read from preferences on first use, then kept for the life of the activity and sent as the
     * user ID in every page request.
     */
    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }
    private val communityID by lazy { PreferencesUtils.getCommunityID() }

    override fun initView() {
        super.initView()

        // A missing intent or missing extra falls back to draft.
        messageStatusKeyItem = intent?.extras?.getString("CommunityMessageStatusKeyItem") ?: CommunityMessageStatusKeyItem.Manuscript.value
        // Any status outside these three leaves the title empty.
        setActivityTitle(when(messageStatusKeyItem){
            CommunityMessageStatusKeyItem.Manuscript.value-> "草稿箱"
            CommunityMessageStatusKeyItem.Published.value-> "已发群公告"
            CommunityMessageStatusKeyItem.Invalid.value-> "无效群公告"
            else-> ""
        })
        // BaseQuickAdapter only delivers child clicks for the view IDs registered here, so both
        // the row body and the delete button must be added.
        adapter.setOnItemChildClickListener(this)
        adapter.addChildClickViewIds(fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView, R.id.btnDelete)
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.setBackgroundColor(Color.parseColor("#F2F3F3"))
    }

    override fun start() {
        super.start()
        // The page index is reset first so the reload starts from the first page rather than
        // continuing after the last loaded one.
        findViewById<RefreshPageListView>(R.id.refreshLayout)?.resetPageIndex()
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.invokeRequestMethod()

        // The answer arrives in getCmmUserPublishNoticeAuthorityResult.
        mPresenter?.getCmmUserPublishNoticeAuthority()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen, for example from the editor, reloads the list and the
        // publish right, so changes made there show up.
        start()
    }

    /**
     * The add action opens the editor with no ID, so it starts a new notice.
     */
    override fun onRightMenuClick(itemId: Int) {
        super.onRightMenuClick(itemId)
        //发群公告
        EditGroupNoticeActivity.startAty(this)
    }

    /**
     * Called by the list view for each page. The type is fixed to group notices, IsManage is true,
     * and there is no FromID and no search text.
     */
    override fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int) {
        mPresenter?.getCommunityMessagePageListWhere(communityUserID,
                CommunityMessageTypeKeyItem.StudyGroupNotice.value, messageStatusKeyItem,null,true,null, pageIndex, pageSize)
    }
    /**
     * The server time is set before the rows are added, so the rows of this page are bound with
     * it.
     */
    override fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>, serverTime: Date) {
        (adapter as GroupNoticeMgrListAdapter).serverTime = serverTime
        adapter.addDataPageInfo(findViewById(R.id.refreshLayout), pagingInfo)
    }
    /**
     * getItemOrNull skips positions outside the data. Drafts and invalid notices open in the
     * editor by sysID, and published ones open in the detail screen with sysID and campaignID.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        getAdapter().getItemOrNull(position)?.also { item ->
            when(view.id){
                fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView->{
                    if(messageStatusKeyItem  == CommunityMessageStatusKeyItem.Manuscript.value
                            ||messageStatusKeyItem==CommunityMessageStatusKeyItem.Invalid.value){
                        //编辑
                        EditGroupNoticeActivity.startAty(this, item.sysID)
                    }else{
                        //详情
                        NoticeDetailActivity.startAty(this, item.sysID,item.campaignID)
                    }
                }
                //删除
                R.id.btnDelete->{
                    // The action depends on the item's own status: a draft is deleted, a published
                    // notice is set invalid, and any other status does nothing on tap. Both
                    // actions run only after the user confirms.
                    when(item.communityMessageStatusKeyItem){
                        CommunityMessageStatusKeyItem.Manuscript.value-> {
                            CircleDialog.Builder()
                                    .setTitle("提示")
                                    .setText("确定删除当前公告吗？")
                                    .setPositive("确定") {
                                        //删除
                                        mPresenter?.removeCmmMessages(item)
                                    }
                                    .setNegative("取消",null)
                                    .show(supportFragmentManager)
                        }
                        CommunityMessageStatusKeyItem.Published.value-> {
                            CircleDialog.Builder()
                                    .setTitle("提示")
                                    .setText("确定将当前公告置无效吗？")
                                    .setPositive("确定") {
                                        mPresenter?.settingMessageStatusInvalid(item)
                                    }
                                    .setNegative("取消",null)
                                    .show(supportFragmentManager)

                        }
                    }
                }
            }
        }
    }
    /**
     * A null entity leaves the rows unchanged, but the empty view is refreshed either way.
     */
    override fun removeCmmMessagesSuccess(entity: CmmMessagesVirtual?) {
        if(entity!=null){
            adapter.remove(entity)
        }
        adapter.setEmptyView()
    }

    /**
     * On failure the row stays in the list and a toast asks the user to retry.
     */
    override fun settingMessageStatusInvalidResult(success: Boolean, entity: CmmMessagesVirtual?) {
        if(success){
            if(entity!=null){
                adapter.remove(entity)
            }
            adapter.setEmptyView()
        }else{
            toast("置无效失败，请重试")
        }
    }

    override fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?) {
        // A null result or null flag counts as no right, so no icon is added. A true flag only
        // adds the icon and never removes it.
        result?.isPushishGroupNotice?.let {
            if(it){
                setRightMenuIcons(R.drawable.ic_add)
            }
        }
    }
    companion object {
        /**
         * 跳转
         */
        fun startAty(aty: BaseActivity, keyItem: CommunityMessageStatusKeyItem) {
            val bundle = Bundle()
            // This key must match the one read in initView.
            bundle.putString("CommunityMessageStatusKeyItem", keyItem.value)
            aty.startAty(aty, GroupNoticeMgrListActivity::class.java, bundle)
        }
    }
}
