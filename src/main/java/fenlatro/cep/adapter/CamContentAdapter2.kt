/*
 * Binds each campaign content row and builds three nested lists inside it: trainers, the content's
 * schedule entries, and its visible attachments. Each bind creates fresh nested adapters and
 * layout managers through the private setList helper, which also hides any list without data.
 * Clicks on the description and on schedule entries go to the owning ContentFgm. Trainer clicks go
 * through TrainerItemClickListenerFactory and attachment clicks through
 * OnAttachmentItemClickListenerFactory. serverTime drives schedule state and attachment filtering,
 * and isShowForMemberAttachment decides whether member-only attachments appear.
 */
package fenlatro.cep.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections
import java.util.Date
import fenlatro.cep.R
import fenlatro.cep.entity.CmmAttachmentsInCampaignVirtual
import fenlatro.cep.entity.CmmContentInCampaignVirtual
import fenlatro.cep.module.campaignDetail.content.ContentFgm
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.utils.ViewUtil

/**
 * 活动详情 内容：每项内容带讲师、课程安排和附件
 */
class CamContentAdapter2(
    private val fragment: ContentFgm,
    private val serverTime: Date?,
    private val isShowForMemberAttachment: Boolean
) : BaseQuickAdapter<CmmContentInCampaignVirtual, BaseViewHolder>(R.layout.ls_it_cam_content_2) {

    /**
     * Row model for the trainer list. communityUserID is what TrainerItemClickListener passes to
     * UserInfoActivity, and role is the fixed label shown for the person.
     */
    class CamContentTrainer(val communityUserID: Int?, val name: String?, val headImage: String?, val role: String)

    init {
        /**
         * Registers the description as a child-click target and sends those clicks to the
         * fragment. The view itself is hidden in convert when the content text is null or empty.
         */
        addChildClickViewIds(R.id.tvContentDescription)
        setOnItemChildClickListener(fragment)
    }

    override fun convert(holder: BaseViewHolder, item: CmmContentInCampaignVirtual) {
        holder.setText(R.id.tvContentName, item.contentName.orEmpty())
        holder.setGone(R.id.tvContentDescription, item.content.isNullOrEmpty())

        val trainers = ArrayList<CamContentTrainer>()
        // Each of the three people is added only with an ID above zero, with null counting as
        // zero. The order is trainer, then assistant 1, then assistant 2. For example, trainer 0
        // with assistants 5 and 8 gives two assistant entries.
        if ((item.trainer ?: 0) > 0) trainers.add(CamContentTrainer(item.trainer, item.trainerName, item.trainerHeadImage, "培训教师"))
        if ((item.trainingAssistant1 ?: 0) > 0) trainers.add(CamContentTrainer(item.trainingAssistant1, item.trainingAssistantName1, item.trainingAssistantHeadImage1, "培训助理"))
        if ((item.trainingAssistant2 ?: 0) > 0) trainers.add(CamContentTrainer(item.trainingAssistant2, item.trainingAssistantName2, item.trainingAssistantHeadImage2, "培训助理"))
        val trainerAdapter = object : BaseQuickAdapter<CamContentTrainer, BaseViewHolder>(R.layout.ls_it_cam_content_trainer, trainers) {
            override fun convert(holder: BaseViewHolder, item: CamContentTrainer) {
                ImgLoader.load(holder.getView(R.id.imgHead), item.headImage, R.drawable.ic_user_logo_def, R.drawable.ic_user_logo_def, circleCrop = true)
                holder.setText(R.id.tvTrainerName, item.name.orEmpty())
                holder.setText(R.id.tvTrainerRole, item.role)
            }
        }
        trainerAdapter.setOnItemClickListener(TrainerItemClickListenerFactory(this).invoke())
        setList(holder.getView(R.id.recTrainer), trainerAdapter, RecyclerView.HORIZONTAL)

        // Without a server time, the schedule adapter compares against the device's current time.
        // The setList call on the next line is the adapter's own data setter, not this class's
        // private helper.
        val scheduleAdapter = CamDetailScheduleAdapter(serverTime ?: Date())
        scheduleAdapter.setList(item.cmmContentScheduleSettingsInCampaign)
        scheduleAdapter.setOnItemClickListener(fragment)
        setList(holder.getView(R.id.recSchedule), scheduleAdapter, RecyclerView.VERTICAL)

        val attachList = ArrayList<CmmAttachmentsInCampaignVirtual>()
        item.cmmAttachmentsInCampaign?.forEach {
            // An attachment is kept when CommonHelper.isTimeAfter(serverTime, effectiveTime) holds
            // and it is either not member-only or isShowForMemberAttachment is set. A null
            // isForMember counts as not member-only.
            if (CommonHelper.isTimeAfter(serverTime, it.effectiveTime) && (it.isForMember != true || isShowForMemberAttachment)) {
                attachList.add(it)
            }
        }
        // Filtering runs first, so only the visible attachments are ordered by CmmHelper's
        // display-order comparator.
        Collections.sort(attachList, CmmHelper.getCamAttachmentByDisplayOrder(false))
        val attachmentsAdapter = CamAttachmentsAdapter2()
        attachmentsAdapter.setList(attachList)
        attachmentsAdapter.setOnItemClickListener(OnAttachmentItemClickListenerFactory(this).invoke())
        setList(holder.getView(R.id.recAttachment), attachmentsAdapter, RecyclerView.VERTICAL)
    }

    private fun setList(rec: RecyclerView, adapter: BaseQuickAdapter<*, *>, orientation: Int) {
        // Reads adapter.data, so callers must fill the adapter before calling. An empty nested
        // list is gone rather than shown blank.
        ViewUtil.setGone(rec, adapter.data.isEmpty())
        rec.layoutManager = LinearLayoutManager(context, orientation, false)
        rec.adapter = adapter
    }
}
