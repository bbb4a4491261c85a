package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmAppEntry : EntityBase(){
    var EntryName:String? = null; //入口名称
    var Img:String? = null //图片
    var Function:String? = null //跳转功能名称
    /**
     * Parameters may be null as well as empty, so check both before iterating.
     */
    var Parameters: List<CmmAppDynamicUIParameter>? = null //参数
}
