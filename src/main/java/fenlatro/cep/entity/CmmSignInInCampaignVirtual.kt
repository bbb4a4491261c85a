package fenlatro.cep.entity

//现场签到设置动作表
class CmmSignInInCampaignVirtual : CmmSignInInCampaign() {

    //当前正在学习的课程明细表编号
    open var currentOfLearningDetailInCampaignID : Int? = null

    //是否可用
    open var isLiveAction : Boolean? = null

    //扫码的类型
    open var signInSettingActionType : Int? = null
}
