/*
 * Pairs each way of joining a campaign with its string code.
 */
package fenlatro.cep.entity.enums

enum class CommunityCampaignJoinWay(val value: String)
{
    Undefined("0"),
//    "无"
    PublicCampaign("1"),
//    "公开报名"
    EnterFor("2"),
//    "线下报名"
    ChargeCampaign("3"),
//    "收费活动"
}
