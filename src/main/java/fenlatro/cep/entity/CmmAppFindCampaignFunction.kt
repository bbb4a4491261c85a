package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppFindCampaignFunction : EntityBase(){
    var CategoryName: String? = null //分类类别名称
    var Function: String? = null //跳转功能名称
    /**
     * Uses the same parameter type as CmmAppEntry, and the list may be null or empty.
     */
    var Parameters: List<CmmAppDynamicUIParameter>? = null //参数
}
