/*
 * Notice management screen with six entries, one for each pairing of system or group notices with
 * the published, manuscript and invalid statuses. initView routes every entry's click to onClick,
 * which opens SystemNoticeMgrListActivity or GroupNoticeMgrListActivity with the matching
 * CommunityMessageStatusKeyItem. The count labels beside the entries are hidden, and
 * pull-to-refresh only ends the refresh animation, so this screen loads no data itself.
 */
package fenlatro.cep.module.main.fgm.msg.noticeManage

import android.view.View

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_notice_manage.*

import fenlatro.cep.R
import fenlatro.cep.entity.enums.CommunityMessageStatusKeyItem
import fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeMgrList.GroupNoticeMgrListActivity
import fenlatro.cep.module.main.fgm.msg.systemNotice.systemNoticeMgrList.SystemNoticeMgrListActivity
import fenlatro.cep.util.PreferencesUtils
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil

class NoticeManageActivity : BaseMvpTitleActivity<INoticeManageContact.View, INoticeManageContact.Presenter>(),
    INoticeManageContact.View, View.OnClickListener, OnRefreshListener
{
    private val userID by lazy { PreferencesUtils.getUserID() }

    override fun childView() = R.layout.activity_notice_manage

    override fun createPresenter(): INoticeManageContact.Presenter {
        return NoticeManagePresenter()
    }

    // Gives the base title activity this layout's SmartRefreshLayout.
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    override fun initView() {
        super.initView()

        setActivityTitle("公告管理")

        llSystemNoticesSent.setOnClickListener(this)
        // Each count label is hidden here, and no code in this class shows it again.
        ViewUtil.setGone(tvSystemNoticesSentCount, true)

        llSystemNoticesManuscript.setOnClickListener(this)
        ViewUtil.setGone(tvSystemNoticesManuscriptCount, true)

        llSystemNoticesInvalid.setOnClickListener(this)
        ViewUtil.setGone(tvSystemNoticesInvalidCount, true)

        llGroupNoticesSent.setOnClickListener(this)
        ViewUtil.setGone(tvGroupNoticesSentCount, true)

        llGroupNoticesManuscript.setOnClickListener(this)
        ViewUtil.setGone(tvGroupNoticesManuscriptCount, true)

        llGroupNoticesInvalid.setOnClickListener(this)
        ViewUtil.setGone(tvGroupNoticesInvalidCount, true)

        // Refresh gestures are delivered to onRefresh below.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun initData() {
        super.initData()
    }

    override fun start() {
        super.start()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ends the refresh at once. Nothing is reloaded, so the screen looks the same afterwards.
        refreshLayout.finishRefresh()
    }

    override fun onClick(v: View?) {
        // A null view, or an id not listed here, does nothing. The row decides the list activity
        // (system or group), and the status decides the key item.
        when(v?.id) {
            R.id.llSystemNoticesSent -> {
                SystemNoticeMgrListActivity.startAty(aty = this, keyItem = CommunityMessageStatusKeyItem.Published)
            }
            R.id.llSystemNoticesManuscript -> {
                SystemNoticeMgrListActivity.startAty(aty = this, keyItem = CommunityMessageStatusKeyItem.Manuscript)
            }
            R.id.llSystemNoticesInvalid -> {
                SystemNoticeMgrListActivity.startAty(aty = this, keyItem = CommunityMessageStatusKeyItem.Invalid)
            }
            R.id.llGroupNoticesSent -> {
                GroupNoticeMgrListActivity.startAty(aty = this, keyItem = CommunityMessageStatusKeyItem.Published)
            }
            R.id.llGroupNoticesManuscript -> {
                GroupNoticeMgrListActivity.startAty(aty = this, keyItem = CommunityMessageStatusKeyItem.Manuscript)
            }
            R.id.llGroupNoticesInvalid -> {
                GroupNoticeMgrListActivity.startAty(aty = this, keyItem = CommunityMessageStatusKeyItem.Invalid)
            }
        }
    }

    companion object {
        /**
         * Opens this screen with no extras. It needs none, because all its entries are fixed.
         */
        fun startAty(aty: BaseActivity) {
            aty.startAty(aty, NoticeManageActivity::class.java)
        }
    }

}
