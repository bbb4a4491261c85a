package fenlatro.cep.entity.enums

/**
 * String codes "0" to "4"; Undefined "0" covers a missing payment status.
 */
enum class CommunityOrderPaymentStatus(val value: String)
{
    Undefined("0"),
//    "无"
    NotPaid("1"),
//    "未支付"
    Payment("2"),
//    "支付中"
    PaymentSuccess("3"),
//    "支付成功"
    CancelPayment("4"),
//    "取消付款"
}
