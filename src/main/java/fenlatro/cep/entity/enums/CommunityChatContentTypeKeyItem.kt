package fenlatro.cep.entity.enums

/**
 * String codes "0" to "9"; GroupNotice "9" has no counterpart in CommunityCampaignMessageType.
 */
enum class CommunityChatContentTypeKeyItem(val value: String)
{
    Undefined("0"),
//    "无"
    Text("1"),
//    "文本"
    Image("2"),
//    "图像"
    Video("3"),
//    "视频"
    Record("4"),
//    "录音"
    Attachment("5"),
//    "附件"
    Questionnaire("6"),
//    "问卷"
    Question("7"),
//    题目
    QuestionPaper("8"),
//    试卷
    GroupNotice("9"),
//    群公告
}
