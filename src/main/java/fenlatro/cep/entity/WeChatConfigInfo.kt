package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so the WeChat login and OAuth entities inherit ConfigID and AppID.
 */
open class WeChatConfigInfo : EntityBase(){
    /**
     * 功能描述：微信配置编号
     */
    var ConfigID: Int? = null
    /**
     * 功能描述：微信AppID
     */
    var AppID: String? = null
}
