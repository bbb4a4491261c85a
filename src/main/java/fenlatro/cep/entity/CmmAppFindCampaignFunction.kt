/*
 * Links a category name to a target function and its name-value parameters; container classes hold
 * lists of these.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppFindCampaignFunction : EntityBase(){
    var categoryName: String? = null //分类类别名称
    var function: String? = null //跳转功能名称
    var parameters: List<CmmAppDynamicUIParameter>? = null //参数
}
