/*
 * Shows the sign-in summary of a live campaign's groups: a list of groups and one line of totals
 * for group count, members, signed-in and online. While the fragment is visible, a timer task
 * keeps asking the presenter for the group list. The result comes back through
 * getCommunityLiveGroupsAllListResult, is filtered by role, given to the adapter and summed for
 * the totals line. Tapping a group opens a dialog with that group's counts. The task is added when
 * the fragment is shown, paused when it is hidden and removed in onDestroy.
 */
package fenlatro.cep.module.live.fgm.signInfo

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Date
import kotlinx.android.synthetic.main.fgm_live_sign_info.*
import fenlatro.cep.R
import fenlatro.cep.adapter.LiveSignGroupsAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.extra.TimerTaskEntity
import fenlatro.cep.module.base.BaseLiveFgm
import fenlatro.cep.module.live.LiveActivity
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.dialog.LiveGroupUserContainerDialog
import fenlatro.mvp.applibrary.utils.spannableString.SpannableStringUtil

/**
 * Description : 签到信息
 */
class SignInfoFgm : BaseLiveFgm<ISignInfoContact.View, ISignInfoContact.Presenter>(), ISignInfoContact.View, OnItemClickListener {
    /**
     * The presenter calls this on both success and failure, and passes null on failure.
     */
    override fun getCommunityLiveGroupsAllListResult(data: List<CmmGroupsInCampaignVirtual>?) {
        refreshGroupsUI(data)
    }

    override fun createPresenter(): ISignInfoContact.Presenter = SignInfoPresenter()

    override fun onDestroy() {
        // Takes the group polling task off the shared timer before the base teardown runs.
        timer?.removeTask(taskGetGroups)
        super.onDestroy()
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            // addTask, start and setTaskContinue run on every show; hiding only pauses the task,
            // so showing the fragment again resumes it.
            timer?.addTask(taskGetGroups)
            timer?.start()
            timer?.setTaskContinue(taskGetGroups, true)
        } else {
            timer?.setTaskPause(taskGetGroups)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.getItemOrNull(position) as? CmmGroupsInCampaignVirtual)?.apply {
            val signCount = signInCount
            // Nulls count as 0, so groupCount 30 and signInCount 12 give 18 not signed in;
            // signCount itself is passed on unchanged and may be null.
            val notSignCount = (groupCount ?: 0) - (signInCount ?: 0)

            LiveGroupUserContainerDialog.newInstance(this.sysID,
                    getSchedule()?.sysID,
                    signCount,
                    notSignCount,
                    this.onlineCount,
                    isManager(),
                    getCampaign()?.sysID).show(childFragmentManager, LiveGroupUserContainerDialog::class.java.simpleName)
        }
    }

    override fun isLiveNotStart(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {}
    override fun isLiving(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {}
    override fun isLiveFinished(detail: CmmCampaignDetailsVirtual?, serverTime: Date) {}

    private val signGroupsAdapter by lazy { LiveSignGroupsAdapter() }
    private val taskGetGroups by lazy {
        // Each run requests groups for the current campaign and schedule; both IDs are nullable
        // and passed through unchanged.
        TimerTaskEntity(LiveActivity.TASK_TAG_GET_GROUPS, 15) {
            mPresenter?.getCommunityLiveGroupsAllListWhere(mDetail?.cmmCampaign?.sysID, getSchedule()?.sysID)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        recGroup.run {
            layoutManager = LinearLayoutManager(this@SignInfoFgm.context)
            adapter = signGroupsAdapter
        }
        signGroupsAdapter.setOnItemClickListener(this)
    }

    /**
     * Nothing loads here; fetching is driven only by taskGetGroups.
     */
    override fun lazyLoad() {}

    /**
     * Shows the groups visible to the current role and their totals
     * @param data List<CmmGroupsInCampaignVirtual>?
     */
    private fun refreshGroupsUI(data: List<CmmGroupsInCampaignVirtual>?) {
        // The adapter and the totals both use this role-filtered list, so the totals count only
        // the groups shown.
        val filterData = CmmHelper.filterGroupListByRole(getCampaign(), data)

        signGroupsAdapter.setList(filterData)

        val map = getMapOfCount(filterData)

        val groupCount = map["groupCount"] ?: 0
        val allCount = map["allCount"] ?: 0
        val signedCount = map["signedCount"] ?: 0
        val onlineCount = map["onlineCount"] ?: 0

        // Each label is followed by a colorTextTHead colour call, and each number by a
        // colorTextTBody one.
        tvSignTotal.text = SpannableStringUtil.getBuilder("组数量：")
                .setForegroundColor(resources.getColor(R.color.colorTextTHead))
                .append(groupCount.toString())
                .setForegroundColor(resources.getColor(R.color.colorTextTBody))
                .append(" | ").append("总人数：")
                .setForegroundColor(resources.getColor(R.color.colorTextTHead))
                .append(allCount.toString())
                .setForegroundColor(resources.getColor(R.color.colorTextTBody))
                .append(" | ").append("签到：")
                .setForegroundColor(resources.getColor(R.color.colorTextTHead))
                .append(signedCount.toString())
                .setForegroundColor(resources.getColor(R.color.colorTextTBody))
                .append(" | ").append("在线：")
                .setForegroundColor(resources.getColor(R.color.colorTextTHead))
                .append(onlineCount.toString())
                .setForegroundColor(resources.getColor(R.color.colorTextTBody))
                .create()
    }

    /**
     * The keys must match the strings read in refreshGroupsUI, where a missing key falls back to
     * 0. Example: groups with groupCount 10 and null, signInCount 4 and 3, and onlineCount 2 and
     * null give groupCount 2, allCount 10, signedCount 7 and onlineCount 2; a null list gives all
     * zeros.
     */
    private fun getMapOfCount(cmmGroupsInCampaign: List<CmmGroupsInCampaignVirtual>?): Map<String, Int> {
        var groupCount = 0
        var allCount = 0
        var signedCount = 0
        var onlineCount = 0

        groupCount = cmmGroupsInCampaign?.run { size } ?: 0
        cmmGroupsInCampaign?.forEach {
            allCount += (it.groupCount ?: 0)
            signedCount += (it.signInCount ?: 0)
            onlineCount += (it.onlineCount ?: 0)
        }

        val map = mutableMapOf<String, Int>()
        map["groupCount"] = groupCount
        map["allCount"] = allCount
        map["signedCount"] = signedCount
        map["onlineCount"] = onlineCount
        return map
    }

    override fun getContentView(): Int = R.layout.fgm_live_sign_info
}
