/*
 * Shows the description tab of a campaign detail screen: the organiser, owner and contact rows,
 * the rich-text description, and a list of attachments that can be opened. All data is read from
 * the hosting CampaignDetailActivity's mDetail and serverTime. initView fills every view from that
 * data and builds a new attachment adapter each time it runs. refreshUI reruns initView on the
 * existing root view so that changed detail data shows up. Tapping an attachment row opens its
 * file through FileDisplayHelper.
 */
package fenlatro.cep.module.campaignDetail.description

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import java.util.Collections
import java.util.Date

import kotlinx.android.synthetic.main.fgm_cam_detail_description.*

import fenlatro.cep.R
import fenlatro.cep.adapter.CamAttachmentsAdapter2
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.mvp.applibrary.base.BaseFragment
import fenlatro.mvp.applibrary.utils.ViewUtil

class DescriptionFgm : BaseFragment(), OnItemClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the activity's mDetail only when the fragment sits in a CampaignDetailActivity, and
     * null otherwise; with null, every row below falls back to an empty string and no attachments
     * are listed.
     */
    private fun getDetail(): CmmCampaignDetailsVirtual? {
        return if (activity is CampaignDetailActivity)
            (activity as CampaignDetailActivity).mDetail
        else null
    }

    override fun initView(view: View) {
        // Each header row gets a fixed label plus the field value, and an empty string is used
        // when the detail or the field is null.
        CmmHelper.setUIHeadWithBody(tvUndertakerName, "活动承办方　", getDetail()?.cmmCampaign?.undertakerName ?: "")

        CmmHelper.setUIHeadWithBody(tvOwnerName, "负责人　", getDetail()?.cmmCampaign?.campaignOwnerName ?: "")

        //联系人(电话)
        val mobile = getDetail()?.cmmCampaign?.contactNo.let {
            // Because this is a plain let and not ?.let, the block also runs on null;
            // isNullOrEmpty turns null or "" into "", and a number such as 123 becomes "(123)",
            // which is appended to the contact name.
            if (it.isNullOrEmpty()) "" else ("(" + it + ")")
        }
        CmmHelper.setUIHeadWithBody(tvContacts, "活动联系人　", (getDetail()?.cmmCampaign?.contacts ?: "") + mobile)

        //description
        val webStr = getDetail()?.cmmCampaign?.description ?: ""
        // Only a non-empty description is passed to the editor; an empty one leaves the editor as
        // it was.
        if (webStr.isNotEmpty()) {
            richEditor.loadRichEditorCode(webStr)
        }

        //附件
        val attachList: ArrayList<CmmAttachmentsInCampaignVirtual> = ArrayList()
        val showForMemberAttachment = CmmHelper.isShowForMemberAttachment(getDetail()?.cmmCampaign)
        // An attachment is kept only when CommonHelper.isTimeAfter holds for the server time
        // against its effectiveTime, and when isForMember is not true (null counts as not true) or
        // member attachments are allowed for this campaign.
        getDetail()?.GetStudyAttachments()?.let {
            for (item in it) {
                if (CommonHelper.isTimeAfter(
                        getServerTime(),
                        item.effectiveTime
                    ) && (item.isForMember != true || showForMemberAttachment)
                ) {
                    attachList.add(item)
                }
            }
        }
        val attachmentAdapter = CamAttachmentsAdapter2()
        // The filtered list is sorted in place with the comparator from CmmHelper before the
        // adapter receives it.
        Collections.sort(attachList, CmmHelper.getCamAttachmentByDisplayOrder(false))
        attachmentAdapter.setList(attachList)

        recStudyAttachment.layoutManager = LinearLayoutManager(context)
        recStudyAttachment.adapter = attachmentAdapter
        attachmentAdapter.setOnItemClickListener(this)
        // The header's visibility is tied to whether any attachment survived the filter, and the
        // block gives the header a #F5F5F5 shape.
        ViewUtil.setGone(
            tvCamAttachmentHeader,
            attachList.isEmpty()
        ) {
            ViewUtil.setShape(
                it,
                "#F5F5F5", 5, 5, 24, 24
            )
        }

    }

    /**
     * Falls back to the device clock when the fragment is not hosted by CampaignDetailActivity.
     */
    private fun getServerTime(): Date {
        return if (activity is CampaignDetailActivity)
            (activity as CampaignDetailActivity).serverTime
        else
            Date()
    }

    override fun getContentView(): Int {
        return R.layout.fgm_cam_detail_description
    }

    override fun lazyLoad() {
    }

    public fun refreshUI() {
        // Does nothing while rootView is null; otherwise the lists and rows are rebuilt from the
        // current detail.
        rootView?.let {
            initView(it)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull gives null for an out-of-range position, and the safe cast gives null for
        // another item type; in both cases the click is ignored.
        val item: CmmAttachmentsInCampaignVirtual? =
            adapter.getItemOrNull(position) as? CmmAttachmentsInCampaignVirtual
        item?.let {
            FileDisplayHelper.open(
                context, it.attachmentPath, it.fileName
            )
        }
    }
}
