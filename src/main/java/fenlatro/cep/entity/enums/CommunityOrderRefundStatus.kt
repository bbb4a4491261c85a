package fenlatro.cep.entity.enums

/**
 * Applied "1" is declared after Refused "4", so ordinal and value differ; compare by value.
 */
enum class CommunityOrderRefundStatus(val value: String)
{
    Undefined("0"),
//    "无"
    BeingProcessed("2"),
//    "退款处理中"
    Refunding("3"),
//    "退款中"
    Refused("4"),
//    "拒绝退款"
    Applied("1"),
//    "已申请"
    Refunded("5"),
//    "已退款"
    RefundedError("6"),
//    "退款失败"
}
