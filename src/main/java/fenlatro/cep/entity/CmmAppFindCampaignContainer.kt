package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppFindCampaignContainer: EntityBase() {
    var IsContainer: Boolean? = null //是否是容器
    var Function: String? = null //功能页
    /**
     * FunctionList may be null even when IsContainer is true, because nothing ties the two.
     */
    var FunctionList: List<CmmAppFindCampaignFunction>? = null //功能页列表
}
