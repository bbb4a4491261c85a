package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/* 
    *App权限信息
*/
class AppPermissionsInfo:EntityBase(){
    //社区入住权限
    var RegisterCommunityUserPermission: Boolean? = null

    //社区找回密码权限
    var CommunityFindPasswordPermission: Boolean? = null

    //社区微信登录权限
    var CommunityWeChatLoginPermission: Boolean? = null

    //社区微信支付权限
    var CommunityWeChatPayPermission: Boolean? = null

    //社区支付宝登录权限
    var CommunityAlipayLoginPermission: Boolean? = null

    //社区支付宝付款权限
    var CommunityAlipayPayPermission: Boolean? = null
}
