/*
 * Describes one app entry by label, image and target function, plus name-value parameters for that
 * function.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppEntry : EntityBase(){
    var entryName:String? = null; //入口名称
    var img:String? = null //图片
    var function:String? = null //跳转功能名称
    var parameters: List<CmmAppDynamicUIParameter>? = null //参数
}
