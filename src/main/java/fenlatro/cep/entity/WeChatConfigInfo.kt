/*
 * Base entity carrying a WeChat config number and AppID, extended by the WeChat login and OAuth
 * entities.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

open class WeChatConfigInfo : EntityBase(){
    /**
     * 功能描述：微信配置编号
     */
    var configID: Int? = null
    /**
     * 功能描述：微信AppID
     */
    var appID: String? = null
}
