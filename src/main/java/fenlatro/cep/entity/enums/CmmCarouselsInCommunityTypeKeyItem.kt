/*
 * Pairs each carousel type with a string code; declared order is not code order.
 */
package fenlatro.cep.entity.enums

enum class CmmCarouselsInCommunityTypeKeyItem(val value: String)
{
    Undefined("0"),
//    无
    Campaign("205"),
//    活动
    CmmNews("203"),
//    新闻通知
}
