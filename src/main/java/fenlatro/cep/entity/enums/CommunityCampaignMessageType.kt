package fenlatro.cep.entity.enums

/**
 * Int codes 0 to 8 in declaration order; Undefined 0 covers a missing type.
 */
enum class CommunityCampaignMessageType(val value: Int)
{
    Undefined(0),
//    "无"
    Text(1),
//    "文本"
    Attachment(2),
//    "附件"
    Audio(3),
//    "音频"
    Vedio(4),
//    "视频"
    Link(5),
//    "链接"
    Questionnaire(6),
//    "问卷"
    OneQuestion(7),
//    题目
    TestPaper(8),
//    试卷
}
