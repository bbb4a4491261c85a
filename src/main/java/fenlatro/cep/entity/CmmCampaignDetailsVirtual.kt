/*
 * Gathers one campaign's details and derives views over its attachment list. The filter methods
 * select attachments by which link ID is positive. The two Get... linking methods write matching
 * attachments and schedule settings into the child objects' own lists, so they change shared
 * objects rather than copies. GetCmmContentInCampaign builds its links only once per instance,
 * guarded by bFlag.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * Each list may be null until filled in. All the filters and link-building below read these fields
 * directly.
 */
class CmmCampaignDetailsVirtual : EntityBase()
{
    var cmmCampaign: CmmCampaignVirtual? = null

    var cmmContentInCampaign: MutableList<CmmContentInCampaignVirtual>? = null

    var cmmContentScheduleSettingsInCampaign: MutableList<CmmContentScheduleSettingsInCampaignVirtual>? = null

    var cmmAttachmentsInCampaign: MutableList<CmmAttachmentsInCampaignVirtual>? = null

    var cmmGroupsInCampaign: MutableList<CmmGroupsInCampaignVirtual>? = null

    var cmmPaymentAccount: MutableList<CmmPaymentAccountVirtual>? = null


    //获取资讯附件
    fun GetInformationAttachments(): List<CmmAttachmentsInCampaignVirtual>?
    {
        // Returns null when there are no attachments at all, and an empty list when attachments
        // exist but none match, so callers can tell the two cases apart.
        var list: MutableList<CmmAttachmentsInCampaignVirtual>? = null
        if (cmmAttachmentsInCampaign != null && cmmAttachmentsInCampaign!!.isNotEmpty())
        {
            list = ArrayList()
            cmmAttachmentsInCampaign?.forEach { cmm->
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
        if (cmmAttachmentsInCampaign != null && cmmAttachmentsInCampaign!!.isNotEmpty())
        {
            list = ArrayList()
            cmmAttachmentsInCampaign?.forEach { cmm->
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
        // Returns null if informationID is null or no information attachments exist. For example,
        // informationID 7 keeps only attachments whose informationInCampaignID equals 7.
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
        if ( !cmmAttachmentsInCampaign.isNullOrEmpty())
        {
            list = ArrayList()
            cmmAttachmentsInCampaign!!.forEach { cmm->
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
        // Resets each schedule's list on every call, so a call with isPlayBack true after a
        // default call leaves only playback attachments.
        cmmContentScheduleSettingsInCampaign?.forEach {
            it.cmmAttachmentsInCampaign = null
        }


        cmmAttachmentsInCampaign?.forEach {cmm ->
            val bFlag = if (isPlayBack == true) cmm.isPlayback == true else true
            if (bFlag &&
                (cmm.contentScheduleSettingsInCampaignID ?: 0) > 0 )
            {
                cmmContentScheduleSettingsInCampaign?.forEach { sc->
                    if (cmm.contentScheduleSettingsInCampaignID == sc.sysID)
                    {
                        if (sc.cmmAttachmentsInCampaign == null)
                        {
                            sc.cmmAttachmentsInCampaign = ArrayList()
                        }
                        sc.cmmAttachmentsInCampaign?.add(cmm)
                    }
                }
            }

        }

        return cmmContentScheduleSettingsInCampaign
    }


    /**
     * Becomes true after the first GetCmmContentInCampaign call, even when there is no content.
     */
    private var bFlag: Boolean = false

    //获取精彩课程及相关附件、日程安排(按ContentInCampaignID手动关联，只关联一次)
    fun GetCmmContentInCampaign(): MutableList<CmmContentInCampaignVirtual>?
    {
        // Later changes to the attachment or schedule lists are not reflected once the links have
        // been built.
        if (bFlag)
        {
            return cmmContentInCampaign
        }

        if (!cmmContentInCampaign.isNullOrEmpty())
        {
            cmmContentInCampaign!!.forEach { cic->
                if (!(cic.cmmAttachmentsInCampaign.isNullOrEmpty()))
                {
                    // Clears any existing entries so the attachments are relinked from scratch
                    // instead of appended.
                    cic.cmmAttachmentsInCampaign!!.clear()
                }
                cmmAttachmentsInCampaign?.forEach { ac->
                    if ((ac.contentInCampaignID ?: 0) > 0 && cic.sysID == ac.contentInCampaignID)
                    {
                        if (cic.cmmAttachmentsInCampaign == null)
                        {
                            cic.cmmAttachmentsInCampaign = ArrayList()
                        }
                        cic.cmmAttachmentsInCampaign!!.add(ac)
                    }

                }


                if ( !(cic.cmmContentScheduleSettingsInCampaign.isNullOrEmpty()))
                {
                    cic.cmmContentScheduleSettingsInCampaign!!.clear()
                }

                cmmContentScheduleSettingsInCampaign?.forEach { cicc->
                    if ((cicc.contentInCampaignID ?: 0) > 0 && cicc.contentInCampaignID == cic.sysID)
                    {
                        if (cic.cmmContentScheduleSettingsInCampaign == null)
                        {
                            cic.cmmContentScheduleSettingsInCampaign = ArrayList()
                        }
                        cic.cmmContentScheduleSettingsInCampaign!!.add(cicc)
                    }
                }
            }
        }

        bFlag = true
        return cmmContentInCampaign
    }
}
