package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/* 
    *App权限信息
*/
class AppPermissionsInfo:EntityBase(){
    //社区入住权限
    var registerCommunityUserPermission: Boolean? = null

    //社区找回密码权限
    var communityFindPasswordPermission: Boolean? = null

    //社区微信登录权限
    var communityWeChatLoginPermission: Boolean? = null

    //社区微信支付权限
    var communityWeChatPayPermission: Boolean? = null

    //社区支付宝登录权限
    var communityAlipayLoginPermission: Boolean? = null

    //社区支付宝付款权限
    var communityAlipayPayPermission: Boolean? = null
}
