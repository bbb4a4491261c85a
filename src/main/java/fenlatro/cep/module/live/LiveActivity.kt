package fenlatro.cep.module.live

/**
 * These key names match the CampaignID and ScheduleID fields LiveModel sends.
 */
const val PARAM_CAMPAIGN_ID = "CampaignID"
const val PARAM_SCHEDULE_ID = "ScheduleID"
const val PARAM_PLAY_BACK_ATTACHMENT_ID = "PlayBackAttachmentID"
