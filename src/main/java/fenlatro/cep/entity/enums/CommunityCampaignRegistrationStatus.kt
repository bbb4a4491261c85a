package fenlatro.cep.entity.enums

/**
 * String codes "0" to "6"; any raw code from data must be matched against value.
 */
enum class CommunityCampaignRegistrationStatus(val value: String)
{
    Undefined("0"),
//    "无"
    EnterForToBeConfirmed("1"),
//    "报名待确认"
    EnterFor("2"),
//    "报名成功"
    EnterForFailed("3"),
//    "报名失败"
    EnterForCancel("4"),
//    "报名已取消"
    EnterForToBePayment("5"),
//    "付款待支付"
    PaymentCancel("6"),
//    "取消付款"
}
