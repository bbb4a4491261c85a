/*
 * Lists payment modes, each built with a string code argument.
 */
package fenlatro.cep.entity.enums

enum class PaymentMode(value: String)
{
    Undefined("0"),
//    "无"
    WXPay("1"),
//    "微信支付"
    AliPay("1"),
//    "支付宝支付"
}
