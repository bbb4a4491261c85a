package fenlatro.cep.entity.enums

//消息类型(行对象字段:COMMUNITYMESSAGETYPE)
enum class CommunityMessageTypeKeyItem(val value: String)
{
    /**
     * Undefined "0" covers a missing type; real types start at "1".
     */
    Undefined("0"),
//    无
    SystemMessage("1"),
//    系统消息
    SystemNotice("2"),
//    系统通知
    StudyGroupNotice("3"),
//    学习群公告
}
