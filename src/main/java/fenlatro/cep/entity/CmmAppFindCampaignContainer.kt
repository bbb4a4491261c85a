/*
 * Pairs a function page and a container flag with a nullable list of campaign function items.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppFindCampaignContainer: EntityBase() {
    var isContainer: Boolean? = null //是否是容器
    var function: String? = null //功能页
    var functionList: List<CmmAppFindCampaignFunction>? = null //功能页列表
}
