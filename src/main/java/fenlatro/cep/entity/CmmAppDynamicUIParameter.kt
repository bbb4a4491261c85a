/*
 * Carries one optional string name and value; entries and campaign functions hold lists of these.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

//APP可配置入口参数
class CmmAppDynamicUIParameter : EntityBase(){
    var parameterName:String? = null //参数名
    var parameterValue:String? = null //参数值
}
