package fenlatro.cep.entity

/**
 * Adds names and account text alongside the base IDs; all nullable.
 */
class CmmInformationInCampaignVirtual : CmmInformationInCampaign() {
      var ContentInCampaignID : Int?=null   //课程ID
      var CategoryName : String ?=null  //公告类别
      var CreateAccount : String ?=null  //创建人账号
      var CreateName : String ?=null  //创建人姓名
      var CampaignName : String?=null  //培训活动名称
      }
