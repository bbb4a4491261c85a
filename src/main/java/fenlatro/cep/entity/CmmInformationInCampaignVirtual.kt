/*
 * Extends an announcement with nullable display fields: the related course ID, category name,
 * creator account and name, and campaign name.
 */
package fenlatro.cep.entity

class CmmInformationInCampaignVirtual : CmmInformationInCampaign() {
      var contentInCampaignID : Int?=null   //课程ID
      var categoryName : String ?=null  //公告类别
      var createAccount : String ?=null  //创建人账号
      var createName : String ?=null  //创建人姓名
      var campaignName : String?=null  //培训活动名称
      }
