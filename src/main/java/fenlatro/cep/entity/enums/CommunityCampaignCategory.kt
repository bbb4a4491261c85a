package fenlatro.cep.entity.enums

/**
 * String codes "0" to "6" in declaration order; Undefined "0" covers a missing category.
 */
enum class CommunityCampaignCategory(val value: String)
{
    Undefined("0"),
//    "无"
    AdultEducation("1"),
//    "成人教育"
    Chair("2"),
//    学科讲座
    StudyClass("3"),
//    学习班课
    CommunityCampaign("4"),
//    社区活动
    CommunityService("5"),
//    社区服务
    VolunteerService("6"),
//    志愿服务
}
