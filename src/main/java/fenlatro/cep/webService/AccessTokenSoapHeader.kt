package fenlatro.cep.webService

/**
 * AccessTokenSoapHeader info
 */
class AccessTokenSoapHeader() {

    /**
     * Access Token
     */
    var AccessToken: String? = null

    /**
     * 登录ID
     */
    var LoginID: String? = null

    /**
     * UserID
     */
    var UserID: String? = null

    /**
     * 用户名称
     */
    var UserName: String? = null

    /**
     * 用户登录密码
     */
    var UserPassword: String? = null

    /**
     * 用户关联的子系统实体ID
     */
    var UserRelatedToToSysID: String? = null

    /**
     * 登录人类型
     */
    var UserType: String? = null

    /**
     * 访问的设备信息
     */
    var AccessDeviceInfo: String? = null

}
