/*
 * Shows the content tab of a campaign detail screen as a list. The campaign detail, the server
 * time and a button flag are all read from the hosting CampaignDetailActivity, not from fragment
 * arguments. Under any other host the detail is null and the time is the device clock. initView
 * builds a CamContentAdapter2 over the campaign's contents, and refreshUI rebuilds it after the
 * host's data changes. Tapping a trainer row opens that user's profile, and tapping a content
 * row's description opens ContentDescriptionActivity.
 */
package fenlatro.cep.module.campaignDetail.content

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.adapter.CamContentAdapter2
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmContentInCampaignVirtual
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.campaignDetail.content.contentDescription.ContentDescriptionActivity
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.cep.myExt.setEmptyView
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.view.MyRecyclerView
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.base.BaseFragment

//活动详情 内容页
class ContentFgm : BaseFragment(), OnItemClickListener,OnItemChildClickListener {

    /**
     * Copied from the host only once, in onCreate; it stays false when the host is not
     * CampaignDetailActivity.
     */
    private var isJumpToCamBtnVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity is CampaignDetailActivity) {
            isJumpToCamBtnVisible = activity.isJumpToCamBtnVisible
        }
    }

    /**
     * Returns null outside CampaignDetailActivity, so the adapter gets no campaign contents.
     */
    private fun getDetail(): CmmCampaignDetailsVirtual? {
        val activity = activity
        return if (activity is CampaignDetailActivity) activity.mDetail else null
    }

    /**
     * Falls back to the current device time only when the host is a different activity; inside the
     * host it passes on whatever serverTime holds, which may be null.
     */
    private fun getServerTime(): Date? {
        val activity = activity
        return if (activity is CampaignDetailActivity) {
            activity.serverTime
        } else Date()
    }

    /**
     * Creates a fresh adapter on every call, so each refresh fully replaces the list and its
     * settings.
     */
    override fun initView(rootView: View) {
        val isShowForMemberAttachment =
            CmmHelper.isShowForMemberAttachment(
                getDetail()?.cmmCampaign
            )
        val adapter = CamContentAdapter2(this, getServerTime(), isShowForMemberAttachment)
        adapter.setList(getDetail()?.GetCmmContentInCampaign())
        // Reads through the fragment's view, not the rootView argument, so the fragment's view
        // must already exist.
        view!!.findViewById<MyRecyclerView>(R.id.recList)!!.layoutManager = LinearLayoutManager(context)
        view!!.findViewById<MyRecyclerView>(R.id.recList)!!.adapter = adapter
        // This text appears whenever the campaign has no contents, including when the detail is
        // null.
        adapter.setEmptyView("没有数据喔")
    }

    /**
     * Does nothing until rootView is set; afterwards it rerenders from the host's current detail
     * and server time.
     */
    fun refreshUI() {
        rootView?.let {
            initView(it)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fgm_cam_detail_content
    }

    /**
     * Left empty because all data comes from the host activity, not from a load.
     */
    override fun lazyLoad() {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position) ?: return
        // Schedule-setting rows and attachment rows ignore taps; only trainer rows react.
        if (item is CmmContentScheduleSettingsInCampaignVirtual) {
        } else
            if (item is CmmAttachmentsInCampaignVirtual) {
            }else{
                if (item is CamContentAdapter2.CamContentTrainer) {
                    if(context is BaseActivity){
                        // The manage flag is derived from the campaign, so the profile screen can
                        // tell whether the viewer manages it.
                        val isManage = CmmHelper.isManageUser(getDetail()?.cmmCampaign)
                        UserInfoActivity.startAty(context as BaseActivity,item.communityUserID,null,isManage)
                    }
                }
            }

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position)

        // Child clicks act only on content rows, and only for the description view; other items
        // fall through.
        when(item){
            is CmmContentInCampaignVirtual -> {
                when(view.id){
                    R.id.tvContentDescription ->{
                        // If mBaseActivity is null, the tap is silently dropped.
                        mBaseActivity?.let { ContentDescriptionActivity.startAty(it,item.contentName,item.content) }
                    }
                }
            }
        }
    }

}
