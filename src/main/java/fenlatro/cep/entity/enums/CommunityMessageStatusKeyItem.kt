package fenlatro.cep.entity.enums

/**
 * String codes "0" to "3"; Undefined "0" covers a missing status.
 */
enum class CommunityMessageStatusKeyItem(val value: String)
{
    Undefined("0"),
//    "无"
    Manuscript("1"),
//    "文稿"
    Published("2"),
//    "已发布"
    Invalid("3"),
//    "无效"
}
