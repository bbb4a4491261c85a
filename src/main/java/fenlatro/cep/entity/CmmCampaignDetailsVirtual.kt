package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmCampaignDetailsVirtual : EntityBase()
{
    var CmmCampaign: CmmCampaignVirtual? = null

    var CmmContentInCampaign: MutableList<CmmContentInCampaignVirtual>? = null

    var CmmContentScheduleSettingsInCampaign: MutableList<CmmContentScheduleSettingsInCampaignVirtual>? = null

    var CmmAttachmentsInCampaign: MutableList<CmmAttachmentsInCampaignVirtual>? = null

    var CmmGroupsInCampaign: MutableList<CmmGroupsInCampaignVirtual>? = null

    var CmmPaymentAccount: MutableList<CmmPaymentAccountVirtual>? = null


    //获取资讯附件
    fun GetInformationAttachments(): List<CmmAttachmentsInCampaignVirtual>?
    {
        var list: MutableList<CmmAttachmentsInCampaignVirtual>? = null
        // Returns null when there are no attachments at all, but an empty list when none match.
        if (CmmAttachmentsInCampaign != null && CmmAttachmentsInCampaign!!.isNotEmpty())
        {
            list = ArrayList()
            CmmAttachmentsInCampaign?.forEach { cmm->
                if ((cmm.informationInCampaignID ?: 0) > 0)
                {
                    list.add(cmm)
                }
            }
        }

        return list
    }

    //获取行程附件
    fun GetScheduleAttachments(): List<CmmAttachmentsInCampaignVirtual>?
    {
        var list: MutableList<CmmAttachmentsInCampaignVirtual>? = null
        if (CmmAttachmentsInCampaign != null && CmmAttachmentsInCampaign!!.isNotEmpty())
        {
            list = ArrayList()
            CmmAttachmentsInCampaign?.forEach { cmm->
                if ((cmm.contentScheduleSettingsInCampaignID ?: 0) > 0)
                {
                    list.add(cmm)
                }
            }
        }

        return list
    }

    //获取资讯附件
    fun GetInformationAttachments(informationID: Int?): List<CmmAttachmentsInCampaignVirtual>?
    {
        val collections = GetInformationAttachments()
        var list: MutableList<CmmAttachmentsInCampaignVirtual>? = null
        // A null informationID returns null, and so do no information attachments. The filtered
        // list comes from GetInformationAttachments(), so only IDs above 0 can match.
        if (informationID != null && !collections.isNullOrEmpty())
        {
            list = ArrayList()
            collections.forEach{cmm->
                if (cmm.informationInCampaignID == informationID)
                {
                    list.add(cmm)
                }
            }
        }

        return list
    }

    //获取课程附件
    fun GetStudyAttachments(): List<CmmAttachmentsInCampaignVirtual>?
    {
        var list: MutableList<CmmAttachmentsInCampaignVirtual>? = null
        if ( !CmmAttachmentsInCampaign.isNullOrEmpty())
        {
            list = ArrayList()
            CmmAttachmentsInCampaign!!.forEach { cmm->
                if ((cmm.campaignID ?: 0) > 0 &&
                    (cmm.contentInCampaignID ?: 0) <=0 &&
                    (cmm.informationInCampaignID ?: 0) <=0 &&
                    (cmm.contentScheduleSettingsInCampaignID ?: 0) <= 0)
                {
                    list.add(cmm)
                }
            }
        }

        return list
    }


    //获取日程安排及相关附件(按cmm.ContentScheduleSettingsInCampaignID == 日程ID 手动关联附件)
    // 默认获取的是全部的附件，isPlayBack : true，只获取播放类的附件；isPlayBack: false，获取全部附件
    fun GetCmmContentScheduleSettingsInCampaign(isPlayBack: Boolean? = null): MutableList<CmmContentScheduleSettingsInCampaignVirtual>?
    {
        // Each call rebuilds the links, so existing lists are dropped first to keep repeated calls
        // from adding duplicates.
        CmmContentScheduleSettingsInCampaign?.forEach {
            it.CmmAttachmentsInCampaign = null
        }


        CmmAttachmentsInCampaign?.forEach {cmm ->
            val bFlag = if (isPlayBack == true) cmm.isPlayback == true else true
            if (bFlag &&
                (cmm.contentScheduleSettingsInCampaignID ?: 0) > 0 )
            {
                CmmContentScheduleSettingsInCampaign?.forEach { sc->
                    if (cmm.contentScheduleSettingsInCampaignID == sc.sysID)
                    {
                        if (sc.CmmAttachmentsInCampaign == null)
                        {
                            sc.CmmAttachmentsInCampaign = ArrayList()
                        }
                        sc.CmmAttachmentsInCampaign?.add(cmm)
                    }
                }
            }

        }

        return CmmContentScheduleSettingsInCampaign
    }


    private var bFlag: Boolean = false

    //获取精彩课程及相关附件、日程安排(按ContentInCampaignID手动关联，只关联一次)
    fun GetCmmContentInCampaign(): MutableList<CmmContentInCampaignVirtual>?
    {
        // After the first call this returns the cached lists unchanged, so later edits to any of
        // the source lists are never linked again.
        if (bFlag)
        {
            return CmmContentInCampaign
        }

        if (!CmmContentInCampaign.isNullOrEmpty())
        {
            CmmContentInCampaign!!.forEach { cic->
                if (!(cic.CmmAttachmentsInCampaign.isNullOrEmpty()))
                {
                    // Cleared in place rather than replaced, so any attachments already held in
                    // this list are discarded before relinking.
                    cic.CmmAttachmentsInCampaign!!.clear()
                }
                CmmAttachmentsInCampaign?.forEach { ac->
                    if ((ac.contentInCampaignID ?: 0) > 0 && cic.sysID == ac.contentInCampaignID)
                    {
                        if (cic.CmmAttachmentsInCampaign == null)
                        {
                            cic.CmmAttachmentsInCampaign = ArrayList()
                        }
                        cic.CmmAttachmentsInCampaign!!.add(ac)
                    }

                }


                if ( !(cic.CmmContentScheduleSettingsInCampaign.isNullOrEmpty()))
                {
                    cic.CmmContentScheduleSettingsInCampaign!!.clear()
                }

                CmmContentScheduleSettingsInCampaign?.forEach { cicc->
                    if ((cicc.contentInCampaignID ?: 0) > 0 && cicc.contentInCampaignID == cic.sysID)
                    {
                        if (cic.CmmContentScheduleSettingsInCampaign == null)
                        {
                            cic.CmmContentScheduleSettingsInCampaign = ArrayList()
                        }
                        cic.CmmContentScheduleSettingsInCampaign!!.add(cicc)
                    }
                }
            }
        }

        // This is set even when CmmContentInCampaign was null or empty, so content added
        // afterwards is never linked.
        bFlag = true
        return CmmContentInCampaign
    }
}
