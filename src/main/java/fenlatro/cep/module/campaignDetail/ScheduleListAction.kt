package fenlatro.cep.module.campaignDetail

internal class ScheduleListAction(val activity: CampaignDetailActivity)
