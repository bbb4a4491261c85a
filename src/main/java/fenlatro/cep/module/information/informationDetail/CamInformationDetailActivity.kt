/*
 * Shows one campaign information item passed in through the launching Intent, and lists its
 * attachments. initView fills the subject, time, source and rich-text body from the deserialized
 * item. It then asks the presenter for attachments using the item's campaign, content and sys IDs.
 * The reply comes later through getAttachmentsInCampaignAllListResult, which shows or hides the
 * attachment badge, link icon and list header. Tapping the badge or icon scrolls down to the list,
 * tapping a row opens the file, and the companion's startAty packs the item into the Bundle under
 * KEY_CMM_INFORMATION_IN_CAMPAIGN.
 */
package fenlatro.cep.module.information.informationDetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_information_detail.*
import fenlatro.cep.R
import fenlatro.cep.adapter.CamAttachmentsAdapter
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.extra.CmmHelper.setUIHeadWithBody
import fenlatro.cep.util.fileDisplay.FileDisplayHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.DisplayUtil
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.utils.ViewUtil.getMarginEnd
import fenlatro.mvp.applibrary.utils.ViewUtil.setGone
import fenlatro.mvp.applibrary.utils.ViewUtil.setMarginEnd

class CamInformationDetailActivity : BaseMvpActivity<ICamInformationDetailContact.View, ICamInformationDetailContact.Presenter>(), OnItemClickListener, View.OnClickListener, ICamInformationDetailContact.View {

    /**
     * Created on first use; the same instance is filled when attachments arrive and read when the
     * badge or icon is clicked.
     */
    private val mAttachmentAdapter: CamAttachmentsAdapter by lazy { CamAttachmentsAdapter() }
    override fun createPresenter() = CamInformationDetailPresenter()
    override fun getContentView() = R.layout.activity_information_detail
    /**
     * Stays null when the extras lack an item of the expected type; the filling block below is
     * then skipped and the attachment request goes out with null IDs.
     */
    private var information: CmmInformationInCampaignVirtual? = null
    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setHomeButtonEnabled(false) // 去掉应用程序图标按钮
            actionBar.setDisplayHomeAsUpEnabled(false) //去掉返回按钮
            actionBar.title = null
        }
        tvTitle.text = "资讯详情"
        val serializable = intent?.extras?.getSerializable(KEY_CMM_INFORMATION_IN_CAMPAIGN)
        // The type check keeps the cast below from throwing when the extra is missing or of
        // another class.
        if (serializable is CmmInformationInCampaignVirtual) {
            information = intent?.extras?.getSerializable(KEY_CMM_INFORMATION_IN_CAMPAIGN) as CmmInformationInCampaignVirtual
        }
        information?.let { item ->
            tvInformationName.text = item.subject ?: ""
            val str = "发布时间　"
            setUIHeadWithBody(tvInformationPublishTime, str, CommonHelper.date2Str(item.updatedTime, "yyyy.MM.dd HH:mm"))
            val str1 = "来源："
            setUIHeadWithBody(tvInformationSource, str1, item.campaignName ?: "", bodyTextColor = "#D49F62")
            // Tapping the source opens the owning campaign by the item's campaignID.
            tvInformationSource.setOnClickListener { CampaignDetailActivity.startAty(this, item.campaignID) }
            richEditor.loadRichEditorCode(item.content.dv("没有数据喔"))
        }
        ViewUtil.setShape(tvAttachmentTotal, R.color.colorInformationAttachmentTotal, 10)
        imgAttachmentLink.setOnClickListener(this)
        tvAttachmentTotal.setOnClickListener(this)
        // Shift the link icon by the badge's end margin plus two thirds of the badge width
        val width = DisplayUtil.px2dip(ViewUtil.getWidth(tvAttachmentTotal).toFloat())
        if (width > 0) {
            val marginEnd = DisplayUtil.px2dip((tvAttachmentTotal.getMarginEnd() ?: 0).toFloat())
            val px = if (marginEnd > 0) marginEnd + width * 2 / 3 else 0f
            imgAttachmentLink.setMarginEnd(px.toInt())
        }
        imgBack.setOnClickListener(this)
        // Must run after information is read, since it passes the item's IDs; the reply reaches
        // getAttachmentsInCampaignAllListResult.
        mPresenter?.getAttachmentsInCampaignAllListWhere(information?.campaignID,information?.contentInCampaignID,information?.sysID)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgAttachmentLink, R.id.tvAttachmentTotal -> {
                mAttachmentAdapter.data.let {
                    // With no attachments the header is hidden, so scrolling is skipped; otherwise
                    // the scroll view jumps to the header's top offset.
                    if (it.isNotEmpty()) {
                        nestedScrollView.scrollTo(0, shlAttachmentHeader.top)
                    }
                }
            }

            R.id.imgBack -> finish()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItemOrNull together with the type check ignores positions outside the list and rows
        // of any other type.
        if (adapter.getItemOrNull(position) is CmmAttachmentsInCampaignVirtual) {
            val mInformation = adapter.getItemOrNull(position) as CmmAttachmentsInCampaignVirtual
            FileDisplayHelper.open(this, mInformation.attachmentPath,mInformation.fileName)
        }
    }

    /**
     * A null list and an empty list both take the hiding branch, and in both cases the badge text
     * ends up as "0".
     */
    override fun getAttachmentsInCampaignAllListResult(attachments: MutableList<CmmAttachmentsInCampaignVirtual>?) {
        if ((attachments?.size ?: 0) > 0) {
            imgAttachmentLink.setGone(false)
            tvAttachmentTotal.setGone(false)
            shlAttachmentHeader.setGone(false)
            // Nested scrolling is turned off so the rows scroll with the enclosing
            // nestedScrollView rather than inside the list.
            recList?.isNestedScrollingEnabled = false
            mAttachmentAdapter.setList(attachments)
            recList?.layoutManager = LinearLayoutManager(this)
            recList?.adapter = mAttachmentAdapter
            // Row taps are routed to this activity's onItemClick.
            mAttachmentAdapter.setOnItemClickListener(this)
        } else {
            imgAttachmentLink.setGone(true)
            tvAttachmentTotal.setGone(true)
            shlAttachmentHeader.setGone(true)
        }
        tvAttachmentTotal?.text = attachments?.size?.toString() ?: 0.toString()
    }


    companion object {
        /**
         * A null entity still starts the screen but with an empty Bundle, so initView finds no
         * item to show.
         */
        fun startAty(aty: BaseActivity, entity: CmmInformationInCampaignVirtual?) {
            val i = Bundle()
            entity?.let {
                i.putSerializable(KEY_CMM_INFORMATION_IN_CAMPAIGN, it)
            }
            aty.startAty(aty, CamInformationDetailActivity::class.java, i)
        }
    }
}
