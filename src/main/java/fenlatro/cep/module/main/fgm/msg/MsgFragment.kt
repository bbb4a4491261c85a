/*
 * Shows the logged-in user's message groups in a pull-to-refresh list and opens the matching chat,
 * group chat or assistant screen when a row is tapped. Every refresh trigger (becoming visible,
 * initData, a login change, onRestart, polling and pull-to-refresh) goes through onRefresh.
 * onRefresh first switches between the list and the logged-out layout, then either asks the
 * presenter for the groups or hides the tab badge. The presenter answers through
 * getCmmUserMessagesGroupAllListResult, which fills the adapter and passes the list to the main
 * activity's badge. The menu button fetches publish-notice authority first, and the popup is built
 * from that result.
 */
package fenlatro.cep.module.main.fgm.msg

import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.Date

import kotlinx.android.synthetic.main.fragment_msg.*

import fenlatro.cep.R
import fenlatro.cep.adapter.MsgGroupAdapter
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.entity.enums.CmmMessagesGroupType
import fenlatro.cep.interface_.OnLoginStateChangeListener
import fenlatro.cep.module.chat.chat.ChatActivity
import fenlatro.cep.module.chat.groupChat.GroupChatActivity
import fenlatro.cep.module.main.fgm.BaseMainFragment
import fenlatro.cep.module.main.fgm.msg.groupNotice.editGroupNotice.EditGroupNoticeActivity
import fenlatro.cep.module.main.fgm.msg.noticeManage.NoticeManageActivity
import fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant.CommunityAssistantActivity
import fenlatro.cep.module.main.fgm.msg.systemNotice.editSystemNotice.EditSystemNoticeActivity
import fenlatro.cep.module.search.searchUser.SearchUserActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.myExt.setLoadingView
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.dialog.MsgMenuPopupHelper
import fenlatro.mvp.applibrary.utils.ViewUtil.setGone
import fenlatro.mvp.applibrary.utils.ViewUtil.setShape
import fenlatro.mvp.applibrary.utils.ViewUtil.setVisible

class MsgFragment : BaseMainFragment<IMsgContact.View, IMsgContact.Presenter>(),
                    IMsgContact.View, View.OnClickListener,
                    OnLoginStateChangeListener, OnRefreshListener,
                    OnItemClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): MsgFragment {
            return MsgFragment()
        }
    }

    override fun createPresenter(): IMsgContact.Presenter {
        return MsgPresenter()
    }

    /**
     * Created on first access and shared by initView, the result callback and onItemClick, so all
     * of them work on the same instance.
     */
    private val mMsgGroupAdapter: MsgGroupAdapter by lazy {
        MsgGroupAdapter()
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refreshLayout
    }

    /**
     * Only becoming visible triggers work; hiding the fragment does nothing.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            mainActivity?.setStatusBarColorPrimary()
            refreshLayout?.let { onRefresh(it) }
        }
    }

    /**
     * Reuses onRefresh, so a poll also re-checks the login state and toggles the layouts.
     */
    fun onPolling() {
        refreshLayout?.let { onRefresh(it) }
    }

    fun refreshMsgTabBadgeView(result: List<CmmMessagesGroupVirtual>?) {
        mainActivity?.refreshMsgTabBadgeView(result)
    }

    /**
     * When logged out, no request is sent and the adapter keeps whatever items it last had; only
     * the badge is hidden.
     */
    private fun getCmmUserMessagesGroupAllList() {
        if (PreferencesUtils.isLogin()) {
            mPresenter?.getCmmUserMessagesGroupAllListWhere(PreferencesUtils.getCommunityUserID())
        } else {
            mainActivity?.hideMsgTabBadgeView()
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        imgMenu.setOnClickListener(this@MsgFragment)
        btnToLogin.setOnClickListener(this)
        flSearchView.setOnClickListener(this)

        recList.layoutManager = LinearLayoutManager(ctx)
        recList.adapter = mMsgGroupAdapter

        flSearchView.setShape(R.color.colorBgCampaignList, 10)
        flSearchView.setGone(true)

        refreshLayout.setOnRefreshListener(this)
        mMsgGroupAdapter.setOnItemClickListener(this)
        // The loading view stays until the first result callback replaces the list.
        mMsgGroupAdapter.setLoadingView()

        // outlineProvider exists only from API 21, so older devices keep their default outlines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.outlineProvider = null
            collapsingToolbarLayout.outlineProvider = ViewOutlineProvider.BOUNDS
        }
    }

    override fun initData() {
        super.initData()

        // This is the first load; the safe call skips it if the layout view is not bound.
        refreshLayout?.let { onRefresh(it) }
    }

    override fun onLoginStateChange(isLogout: Boolean) {
        refreshLayout?.let { onRefresh(it) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.imgMenu -> {
                mPresenter?.getCmmUserPublishNoticeAuthority()
            }
            fenlatro.cep.guangdong.jiangmen.production.R.id.btnToLogin -> {
                mainActivity?.doWorkMustLogin {  }
            }
            fenlatro.cep.guangdong.jiangmen.production.R.id.flSearchView -> {
                toast("搜索完成")
            }
        }
    }

    override fun getCmmUserPublishNoticeAuthorityResult(result: CmmPublishNoticeAuthority?) {
        result?.let { showMenuDialog(it) }
    }

    /**
     * The popup helper is lazy and reused, so items are cleared before being rebuilt. A null flag
     * counts as false. For example, system true and group null give three items: system notice,
     * search user and notice management. Search user is always present.
     */
    private fun showMenuDialog(authority: CmmPublishNoticeAuthority) {
        msgMenuPopupHelper.clearItem()
        if (authority.isPublishSystemNotice == true) {
            msgMenuPopupHelper.addItem("发布系统公告", R.drawable.ic_trumpet)
        }
        if (authority.isPushishGroupNotice == true) {
            msgMenuPopupHelper.addItem("发群公告", R.drawable.ic_user_group)
        }
        msgMenuPopupHelper.addItem("查找用户", R.drawable.ic_search_user)
        if (authority.isPublishSystemNotice == true || authority.isPushishGroupNotice == true) {
            msgMenuPopupHelper.addItem("公告管理", R.drawable.ic_trumpet_setting)
        }
        msgMenuPopupHelper.showDialog(imgMenu)
    }

    override fun onRestart() {
        refreshLayout?.let { onRefresh(it) }
    }

    /**
     * Logged in shows the list and the menu button. Logged out shows only the login layout and
     * re-applies the button shape on each call.
     */
    private fun refreshUIVisible() {
        if (PreferencesUtils.isLogin()) {
            refreshLayout.setGone(false)
            llUnLoginLayout.setGone(true)
            imgMenu.setVisible(true)
        } else {
            btnToLogin.setShape(R.color.colorUnLoginViewBg, 3)
            llUnLoginLayout.setGone(false)
            refreshLayout.setGone(true)
            imgMenu.setVisible(false)
        }
    }

    /**
     * The refreshLayout argument is ignored, which lets other methods call this with any layout
     * instance.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshUIVisible()
        getCmmUserMessagesGroupAllList()
    }

    /**
     * A group whose type matches none of the three values is ignored on tap. Every branch passes
     * groupID and needs mainActivity to be non-null.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = mMsgGroupAdapter.getItem(position)
        when {
            entity.groupType == CmmMessagesGroupType.CommunityHelper.value -> {
                mainActivity?.let {
                    CommunityAssistantActivity.startAty(it, entity.groupID)
                }
            }
            entity.groupType == CmmMessagesGroupType.Group.value -> {
                mainActivity?.let{
                    GroupChatActivity.startAty(it, entity.groupID)
                }
            }
            entity.groupType == CmmMessagesGroupType.Personal.value -> {
                mainActivity?.let {
                    ChatActivity.startAty(it, entity.groupID)
                }
            }
        }
    }

    /**
     * The server time is stored before the new items are set. A null result becomes a null list,
     * and the badge receives the same raw result, including null.
     */
    override fun getCmmUserMessagesGroupAllListResult(result: List<CmmMessagesGroupVirtual>?,
                                                      serverTime: Date) {
        mMsgGroupAdapter.setServerTime(serverTime)
        mMsgGroupAdapter.setNewInstance(result?.toMutableList())
        mMsgGroupAdapter.setEmptyView()
        refreshMsgTabBadgeView(result)
    }

    /**
     * Lazy, so mainActivity is read when the menu is first used. The branches match the exact
     * label strings added in showMenuDialog, so a label must be changed in both places. A null
     * item matches no branch.
     */
    private val msgMenuPopupHelper by lazy { MsgMenuPopupHelper(mainActivity) {
        when (it?.menuName) {
            "查找用户" -> {
                mainActivity?.let { activity ->
                    activity.startAty(activity, SearchUserActivity::class.java)
                }
            }
            "发布系统公告" -> {
                mainActivity?.let {
                    EditSystemNoticeActivity.startAty(it)
                }
            }
            "发群公告" -> {
                mainActivity?.let {
                    EditGroupNoticeActivity.startAty(it)
                }
            }
            "公告管理" -> {
                mainActivity?.let {
                    NoticeManageActivity.startAty(it)
                }
            }
        }
    } }

    override fun getContentView(): Int {
        return R.layout.fragment_msg
    }
}
