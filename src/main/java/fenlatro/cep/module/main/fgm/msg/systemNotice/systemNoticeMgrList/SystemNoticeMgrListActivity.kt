/*
 * Lists system notices of one status (draft, published or invalid) so they can be managed, with
 * paging, editing, viewing, deleting and invalidating. The status string comes in the launch
 * bundle. It sets the title and filters every page request. The refresh view calls onRequest, and
 * the presenter fetches the page and calls back getCommunityMessagePageListWhere to append it. Row
 * taps open the editor or the detail screen. The delete button asks for confirmation, then the
 * presenter removes or invalidates the notice and the matching callback drops the row.
 */
package fenlatro.cep.module.main.fgm.msg.systemNotice.systemNoticeMgrList

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import org.jetbrains.anko.backgroundColor
import fenlatro.cep.R
import fenlatro.cep.adapter.SystemNoticeMgrListAdapter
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

class SystemNoticeMgrListActivity : BaseMvpTitleListActivity<ISystemNoticeMgrListContact.View, ISystemNoticeMgrListContact.Presenter>()
    , ISystemNoticeMgrListContact.View
    , OnItemChildClickListener {


    companion object {
        /**
         * Stores the status as its string value under the same key initView reads back; with a
         * different key the screen would fall back to drafts.
         */
        fun startAty(aty: BaseActivity, keyItem: CommunityMessageStatusKeyItem) {
            val bundle = Bundle()
            bundle.putString("CommunityMessageStatusKeyItem",keyItem.value)
            aty.startAty(aty, SystemNoticeMgrListActivity::class.java,bundle)
        }
    }

    // Status value that filters this screen; set once in initView and compared with the enum
    // values to pick the title, the page query and the tap behaviour.
    private var messageStatusKeyItem : String? = null
    private val adapter: BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = SystemNoticeMgrListAdapter()
    override fun getAdapter(): BaseQuickAdapter<CmmMessagesVirtual, BaseViewHolder> = adapter
    // Read from preferences on first use, then cached for the life of the activity.
    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }
    private val communityID by lazy { PreferencesUtils.getCommunityID() }

    override fun createPresenter(): ISystemNoticeMgrListContact.Presenter = SystemNoticeMgrListPresenter()


    override fun initView() {
        super.initView()

        // A missing extra defaults to the draft status, so a launch without a bundle still shows
        // drafts; any other unknown value gives an empty title below.
        messageStatusKeyItem = intent?.extras?.getString("CommunityMessageStatusKeyItem")?:CommunityMessageStatusKeyItem.Manuscript.value
        setActivityTitle(if (messageStatusKeyItem == CommunityMessageStatusKeyItem.Manuscript.value) "草稿箱"
                                else if (messageStatusKeyItem == CommunityMessageStatusKeyItem.Published.value) "已发系统公告"
                                else if (messageStatusKeyItem == CommunityMessageStatusKeyItem.Invalid.value) "无效系统公告"
                                else "")

        adapter.setOnItemChildClickListener(this)
        // Only views registered here raise onItemChildClick, so both the row content and the
        // delete button must be listed.
        adapter.addChildClickViewIds(fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView, R.id.btnDelete)

        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.apply {
            backgroundColor = Color.parseColor("#F2F3F3")
        }
    }

    override fun start() {
        super.start()
        // Resetting to the first page before requesting makes each start reload the list from the
        // top instead of appending the next page.
        findViewById<RefreshPageListView>(R.id.refreshLayout)?.resetPageIndex()
        findViewById<RefreshPageListView>(R.id.refreshLayout)!!.invokeRequestMethod()

        // Authority is checked again on every start, because the add button depends on it.
        mPresenter?.getCmmUserPublishNoticeAuthority()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen, for example after editing, runs start again so changes
        // appear.
        start()
    }

    override fun onRequest(refreshLayout: RefreshPageListView, pageIndex: Int, pageSize: Int) {
        // Always asks for system notices in manage mode, with no FromID and no search text; only
        // the status and paging vary.
        mPresenter?.getCommunityMessagePageListWhere(communityUserID, CommunityMessageTypeKeyItem.SystemNotice.value
                , messageStatusKeyItem, null, true, null, pageIndex, pageSize)
    }

    override fun onRightMenuClick(itemId: Int) {
        super.onRightMenuClick(itemId)
        // Opens the editor without an id, so it starts a new notice; the only menu icon set here
        // is the add icon.
        EditSystemNoticeActivity.startAty(this)
    }

    override fun getCommunityMessagePageListWhere(pagingInfo: PagingInfo<List<CmmMessagesVirtual>>?, serverTime: Date) {
        (adapter as SystemNoticeMgrListAdapter).serverTime = serverTime
        adapter.addDataPageInfo(findViewById<RefreshPageListView>(R.id.refreshLayout), pagingInfo )
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A stale position gives null, and the tap is ignored.
        val item = this.adapter.getItemOrNull(position) ?: return

        when(view.id){
            fenlatro.cep.guangdong.jiangmen.production.R.id.llContentView -> {
                // Taps in draft and invalid lists open the editor with the notice id; taps in a
                // published list open the detail screen with its campaign id.
                if (messageStatusKeyItem == CommunityMessageStatusKeyItem.Manuscript.value
                        || messageStatusKeyItem == CommunityMessageStatusKeyItem.Invalid.value){
                    EditSystemNoticeActivity.startAty(this,item.sysID)
                }else{
                    NoticeDetailActivity.startAty(this,item.sysID,item.campaignID)
                }
            }
            R.id.btnDelete -> {
                // Keyed on the row's own status, not the list's: drafts can be deleted, published
                // notices can only be set invalid, and any other status ignores the button.
                when (item.communityMessageStatusKeyItem) {
                    CommunityMessageStatusKeyItem.Manuscript.value -> {
                        CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("确定删除当前公告吗？")
                                .setPositive("确定",View.OnClickListener {
                                    mPresenter?.removeCmmMessages(item)
                                })
                                .setNegative("取消",null)
                                .show(supportFragmentManager)
                    }
                    CommunityMessageStatusKeyItem.Published.value -> {
                        CircleDialog.Builder()
                                .setTitle("提示")
                                .setText("确定将当前公告置无效吗？")
                                .setPositive("确定",View.OnClickListener {
                                    mPresenter?.settingMessageStatusInvalid(item)
                                })
                                .setNegative("取消",null)
                                .show(supportFragmentManager)
                    }
                }
            }
        }
    }


    override fun removeCmmMessagesSuccess(entity: CmmMessagesVirtual?) {
        // A null entity removes nothing, yet the empty view is still refreshed in case the list is
        // now empty.
        entity?.let {
            adapter.remove(it)
        }
        adapter.setEmptyView()
    }

    override fun settingMessageStatusInvalidResult(success: Boolean, entity: CmmMessagesVirtual?) {
        // On failure the row stays in place, so the user can try again.
        if (success){
            entity?.let {
                adapter.remove(it)
            }
            toast("置无效成功")
            adapter.setEmptyView()
        }else{
            toast("置无效失败，请重试")
        }
    }

    override fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?) {
        // A null result counts as no authority; this only adds the icon and never removes it.
        if (result?.isPublishSystemNotice == true){
            setRightMenuIcons(R.drawable.ic_add)
        }
    }
}
