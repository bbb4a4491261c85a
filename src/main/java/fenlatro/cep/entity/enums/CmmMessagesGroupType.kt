package fenlatro.cep.entity.enums

/**
 * Codes equal ordinals; reordering or inserting an entry would break that match.
 */
enum class CmmMessagesGroupType(val value: Int)
{
    Undefined(0),
//    无
    CommunityHelper(1),
//    社区小助手
    Group(2),
//    群聊
    Personal(3),
//    个人
}
