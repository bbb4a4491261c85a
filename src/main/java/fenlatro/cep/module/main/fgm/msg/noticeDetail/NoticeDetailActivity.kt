package fenlatro.cep.module.main.fgm.msg.noticeDetail

/**
 * Parameter key with the same name the detail request sends.
 */
private const val KEY_PARAM_MESSAGE_ID = "MessageID"

private const val KEY_PARAM_CAMPAIGN_ID = "CampaignID"
