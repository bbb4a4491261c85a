/*
 * Pairs each publish status with a string code, from "0" to "2".
 */
package fenlatro.cep.entity.enums

//发布状态(行对象字段:COMMUNITYPUBLISHSTATUS)
enum class CommunityPublishStatusKeyItem(val value: String)
{
    Undefined("0"),
//    无
    Unreleased("1"),
//    未发布
    Released("2"),
//    已发布
}
