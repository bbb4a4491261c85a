/*
 * Declares the Retrofit calls for the web service. Every method POSTs to ".", which Retrofit
 * resolves against the base URL, so all calls share one endpoint, and a fixed MethodName header
 * names the server operation to run. Most methods send a string-keyed map as the request body; a
 * few send no body, and some add an AppendAccessToken header that defaults to false and is omitted
 * when null is passed. Every call returns an Observable of the raw ResponseBody, so parsing is
 * left to the caller. @JvmSuppressWildcards keeps Map<String, Any> free of Java wildcards, which
 * Retrofit rejects in parameter types.
 */
package fenlatro.cep.webService

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * ApiService
 */
@JvmSuppressWildcards
interface SoapApiService {


    //region 微信、支付宝操作

    /**
     * 获取微信支付预付款授权信息
     *
     * @param OrderPaymentAccountID 第三方支付账务ID（OPA开头）Order Payment Account ID
     * @param OrderPaymentClientIP 第三方支付客户端IP（客户端软件获取）
     */
    @POST(".")
    @Headers("MethodName:GetWeChatPayPrePayAuthorizationInfo")
    fun getWeChatPayPrePayAuthorizationInfo(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取支付宝授权信息
     *
     * @param OrderPaymentAccountID 第三方支付账务ID（OPA开头）Order Payment Account ID
     */
    @POST(".")
    @Headers("MethodName:GetAlipayLoginAuthorizationInfo")
    fun getAlipayLoginAuthorizationInfo(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 查询订单实际支付状态【订单实体约定，必传OrderPaymentAccountID】
     *
     * @param OrderPaymentAccountID 第三方支付账务ID（OPA开头）Order Payment Account ID
     */
    @POST(".")
    @Headers("MethodName:GetOrderPaymentStatus")
    fun getOrderPaymentStatus(@Body params: Map<String, Any>): Observable<ResponseBody>

    //endregion


    //region 微信操作

    /**
     * 微信登录授权操作【独占锁】
     *
     * @param GetAccessTokenForm 微信服务端操作AccessObject所转换的Form表单字符串
     */
    @POST(".")
    @Headers("MethodName:GetWeChatLoginAuthorizationInfo")
    fun getWeChatLoginAuthorizationInfo(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 微信OAuth授权操作获取登录用户信息【独占锁】
     *
     * @param GetOAuthAccessTokenForm 微信服务端操作AccessObject所转换的Form表单字符串
     */
    @POST(".")
    @Headers("MethodName:GetWeChatOAuthUserInfo")
    fun getWeChatOAuthUserInfo(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 是否存在微信登录关联信息对应的用户信息【独占锁】
     *
     * @param GetAppAndNativeUserInfoAccessObject 微信、即时通讯(IM)、原生APP返回的用户信息，SubscribeID不需要（用于存在记录，加载账号，提示用户输入登录密码）
     */
    @POST(".")
    @Headers("MethodName:IsExistsWeChatRelatedToUser")
    fun isExistsWeChatRelatedToUser(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 设置微信登录关联信息对应的用户信息【独占锁】
     *
     * @param GetAppAndNativeUserInfoAccessObject 微信、即时通讯(IM)、原生APP返回的用户信息，SubscribeID不需要（用于存在记录，加载账号，提示用户输入登录密码）
     */
    @POST(".")
    @Headers("MethodName:SettingWeChatRelatedToUser")
    fun settingWeChatRelatedToUser(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 在前端识别二维码后由客户端提交给服务器判断是否学院二维码并返回相关信息【独占锁】
     *
     * @param AppQRCodeValue App识别的二维码内容（移动客户端/微信客户端）
     */
    @POST(".")
    @Headers("MethodName:AnalyzeQRCode")
    fun analyzeQRCode(@Body params: Map<String, Any>): Observable<ResponseBody>

    //endregion


    //region 基层服务端获取数据操作

    /**
     * 上传文件【独占锁】
     *
     * @param FileObject     文件对象（名称、字节数组）
     * @param FileExtension  文件扩展名（小写的）
     * @param FileSaveName   文件保存名（包含扩展名和分割符）例如：para.jpg
     * @param ThumbnailWidth 缩略图宽度（自动计算高度）
     */
    @POST(".")
    @Headers("MethodName:UploadFile")
    fun uploadFile(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 重新获取系统时间【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetServerTime")
    fun getServerTime(@Header("AppendAccessToken") appendAccessToken: Boolean? = false): Observable<ResponseBody>

    /**
     * 获取密码规则说明【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetPasswordPolicyDescription")
    fun getPasswordPolicyDescription(): Observable<ResponseBody>

    /**
     * 获取App权限详细（Android/iOS）【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetAppPermissionsDetail")
    fun getAppPermissionsDetail(): Observable<ResponseBody>

    /**
     * 获取当前用户发布公告权限【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmUserPublishNoticeAuthority")
    fun getCmmUserPublishNoticeAuthority(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取聊天、群成员可用的在线用户信息列表（用于人员列表显示）【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmUserToChatAllListWhere")
    fun getCmmUserToChatAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     *获取Android版社群APP下载地址及版本信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityAndroidAppVersionInfo")
    fun getCommunityAndroidAppVersionInfo(@Header("AppendAccessToken") appendAccessToken: Boolean? = false): Observable<ResponseBody>

    /**
     * 获取活动附件列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetAttachmentsInCampaignAllListWhere")
    fun getAttachmentsInCampaignAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     *分页获取指定栏目、分栏的文章列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmNewsPageListWhere")
    fun getCmmNewsPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取指定文章的详细信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmNewsDetail")
    fun getCmmNewsDetail(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取社群文章栏目分类列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityNewsCategoryAllListWhere")
    fun getCommunityNewsCategoryAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 翻页查询社群活动信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityCampaignPageListWhere")
    fun getCommunityCampaignPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取活动详细信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityCampaignDetails")
    fun getCommunityCampaignDetails(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 查询社区信息
     */
    @POST(".")
    @Headers("MethodName:GetCommunityAllListWhere")
    fun getCommunityAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取直播活动详细信息
     */
    @POST(".")
    @Headers("MethodName:GetCommunityLiveCampaignDetails")
    fun getCommunityLiveCampaignDetails(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 翻页查询直播活动小组用户信息
     */
    @POST(".")
    @Headers("MethodName:GetCommunityLiveUsersInCampaignGroupPageListWhere")
    fun getCommunityLiveUsersInCampaignGroupPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取订单详细【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityOrderDetail")
    fun getCommunityOrderDetail(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 分页获取订单列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityOrderPageListWhere")
    fun getCommunityOrderPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取用户详细信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityUsersDetail")
    fun getCommunityUsersDetail(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取社群个人消息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmMessageDetail")
    fun getCmmMessageDetail(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 分页获取用户消息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityMessagePageListWhere")
    fun getCommunityMessagePageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取用户钱包账户的账务变更记录概要【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmUserBillSummary")
    fun getCmmUserBillSummary(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 分页获取用户钱包账户的账务变更详细记录【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmUserBillDetailPageListWhere")
    fun getCmmUserBillDetailPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取我的活动列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityCampaignInformationPageListWhere")
    fun getCommunityCampaignInformationPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取我的学习小组消息列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmUserMessagesGroupAllListWhere")
    fun getCmmUserMessagesGroupAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取用户日程列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmUserScheduleAllListWhere")
    fun getCmmUserScheduleAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取日程详细信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmAppFindEntryDetailAllListWhere")
    fun getCmmAppFindEntryDetailAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取活动的日程列表【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCmmAppFindCampaignDetailAllListWhere")
    fun getCmmAppFindCampaignDetailAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取社群活动用户报名分组积分概要信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityPublicCampaignLiveUsersSummary")
    fun getCommunityPublicCampaignLiveUsersSummary(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 分页获取活动／活动分组内的用户信息【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityUsersInCampaignGroupPageListWhere")
    fun getCommunityUsersInCampaignGroupPageListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 查询指定活动或活动分组下的IM聊天消息内容【独占锁】
     */
    @POST(".")
    @Headers("MethodName:GetCommunityLiveIMInCampaignListWhere")
    fun getCommunityLiveIMInCampaignListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 查询学习小组发言过滤词条信息
     */
    @POST(".")
    @Headers("MethodName:GetContentFilterConditions")
    fun getContentFilterConditions(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 订单预订
     */
    @POST(".")
    @Headers("MethodName:SettingOrderBooking")
    fun settingOrderBooking(@Body params: Map<String, Any>): Observable<ResponseBody>


    /**
     * 查询学习小组发言过滤词条信息 社群版本
     */
    @POST(".")
    @Headers("MethodName:GetCommunityContentFilterConditions")
    fun getCommunityContentFilterConditions(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取轮播图列表
     */
    @POST(".")
    @Headers("MethodName:GetCarouselsAllListWhere")
    fun getCarouselsAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取视频或译文的播放地址
     */
    @POST(".")
    @Headers("MethodName:GetMediaM3U8FilePath")
    fun getMediaM3U8FilePath(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取活动小组列表
     */
    @POST(".")
    @Headers("MethodName:GetCommunityLiveGroupsAllListWhere")
    fun getCommunityLiveGroupsAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取学习小组成员禁言信息
     */
    @POST(".")
    @Headers("MethodName:GetStudyGroupMemberBannedWhere")
    fun getStudyGroupMemberBannedWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取群聊天信息
     */
    @POST(".")
    @Headers("MethodName:GetChatGroupIMListWhere")
    fun getChatGroupIMListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取群最新话题
     */
    @POST(".")
    @Headers("MethodName:GetChatGroupNewestTopicWhere")
    fun getChatGroupNewestTopicWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取群信息
     */
    @POST(".")
    @Headers("MethodName:GetChatGroupDetail")
    fun getChatGroupDetail(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取好友信息
     */
    @POST(".")
    @Headers("MethodName:GetChatFriendDetail")
    fun getChatFriendDetail(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取聊天信息
     */
    @POST(".")
    @Headers("MethodName:GetPrivateChatIMListWhere")
    fun getPrivateChatIMListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>


    //endregion

    /**
     * 获取学习小组用户信息
     */
    @POST(".")
    @Headers("MethodName:GetUsersInStudyGroupAllListWhere")
    fun getUsersInStudyGroupAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取学习小组信息
     */
    @POST(".")
    @Headers("MethodName:GetCmmStudyGroupAllListWhere")
    fun getCmmStudyGroupAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>


    /**
     * 清空购物车
     */
    @POST(".")
    @Headers("MethodName:ClearShoppingCart")
    fun clearShoppingCart(): Observable<ResponseBody>

    /**
     * 删除购物车产品
     */
    @POST(".")
    @Headers("MethodName:RemoveShoppingCart")
    fun removeShoppingCart(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
     * 获取购物车商品列表
     */
    @POST(".")
    @Headers("MethodName:GetShoppingCartAllListWhere")
    fun getShoppingCartAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
     * 获取商品列表
     */
    @POST(".")
    @Headers("MethodName:GetPickListAllListWhere")
    fun getPickListAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 添加商品到购物车
     */
    @POST(".")
    @Headers("MethodName:SettingShoppingCart")
    fun settingShoppingCart(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取第三方账务列表
     */
    @POST(".")
    @Headers("MethodName:GetOrderPaymentAccountAllListWhere")
    fun getOrderPaymentAccountAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 设置社群活动全员禁言
     */
    @POST(".")
    @Headers("MethodName:SettingCommunityCampaignBannedAllChat")
    fun settingCommunityCampaignBannedAllChat(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 设置社群活动用户报名信息
     */
    @POST(".")
    @Headers("MethodName:SettingCommunityEnrollUsersInCampaign")
    fun settingCommunityEnrollUsersInCampaign(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 设置社群活动用户签到信息
     */
    @POST(".")
    @Headers("MethodName:SettingCommunitySignInInCampaign")
    fun settingCommunitySignInInCampaign(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 设置消息发布状态
     */
    @POST(".")
    @Headers("MethodName:SettingMessagePublishStatus")
    fun settingMessagePublishStatus(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 申请退款【独占锁】
     */
    @POST(".")
    @Headers("MethodName:SettingOrderApplyRefund")
    fun settingOrderApplyRefund(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 设置订单完成支付【独占锁】
     */
    @POST(".")
    @Headers("MethodName:SettingOrderFinishPay")
    fun settingOrderFinishPay(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 结算订单【订单实体约定，必传OrderID】
     */
    @POST(".")
    @Headers("MethodName:SettingOrder")
    fun settingOrder(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 订单取消【独占锁】
     */
    @POST(".")
    @Headers("MethodName:CancelOrder")
    fun cancelOrder(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 获取友盟推送标签前缀
     */
    @POST(".")
    @Headers("MethodName:GetUmengTagPrefix")
    fun getUmengTagPrefix(@Header("AppendAccessToken") appendAccessToken: Boolean? = false): Observable<ResponseBody>

    /**
     * 获取我的日程安排配置信息列表
     */
    @POST(".")
    @Headers("MethodName:GetUserCampaignScheduleSettingAllListWhere")
    fun getUserCampaignScheduleSettingAllListWhere(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
    * 设置群消息禁言
    */
    @POST(".")
    @Headers("MethodName:SettingChatGroupBanned")
    fun settingChatGroupBanned(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
    * 设置单聊消息
    */
    @POST(".")
    @Headers("MethodName:SettingPrivateChatIM")
    fun settingPrivateChatIM(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
    * 设置活动IM消息
    */
    @POST(".")
    @Headers("MethodName:SettingCommunityLiveIMInCampaign")
    fun settingCommunityLiveIMInCampaign(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
    * 设置指定群内用户禁言
    */
    @POST(".")
    @Headers("MethodName:SettingChatGroupMemberBanned")
    fun settingChatGroupMemberBanned(@Body params: Map<String, Any>): Observable<ResponseBody>

    // 群聊天

    /*
    * 设置群聊消息
    */
    @POST(".")
    @Headers("MethodName:SettingGroupChatIM")
    fun settingGroupChatIM(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
    * 设置社群公告
    */
    @POST(".")
    @Headers("MethodName:SettingCommunityNotice")
    fun settingCommunityNotice(@Body params: Map<String, Any>): Observable<ResponseBody>

    /*
    * 设置活动IM置顶
    */
    @POST(".")
    @Headers("MethodName:SettingCommunityCampaignIMTop")
    fun settingCommunityCampaignIMTop(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 登录
     */
    @POST(".")
    @Headers("MethodName:UserLogin")
    fun userLogin(@Body params: Map<String, Any>, @Header("AppendAccessToken") appendAccessToken: Boolean? = false): Observable<ResponseBody>

    /**
     * 注册
     */
    @POST(".")
    @Headers("MethodName:RegisterCommunityUsers")
    fun registerCommunityUsers(@Body params: Map<String, Any>, @Header("AppendAccessToken") appendAccessToken: Boolean? = false): Observable<ResponseBody>

    /**
     * Sends the map as the body under the UpdateCommunityUsers method name. Unlike userLogin and
     * registerCommunityUsers, it takes no AppendAccessToken parameter, so this call itself sets no
     * such header.
     */
    @POST(".")
    @Headers("MethodName:UpdateCommunityUsers")
    fun updateCommunityUsers(@Body params: Map<String, Any>): Observable<ResponseBody>


    /**
     * 取消活动报名
     */
    @POST(".")
    @Headers("MethodName:CancelCommunityEnrollUsersInCampaign")
    fun cancelCommunityEnrollUsersInCampaign(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 修改密码
     */
    @POST(".")
    @Headers("MethodName:UpdateUserPassword")
    fun updateUserPassword(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 验证账号和密码
     */
    @POST(".")
    @Headers("MethodName:VerifyUserPassword")
    fun verifyUserPassword(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 验证用户登录
     */
    @POST(".")
    @Headers("MethodName:VerifyUserLogin")
    fun verifyUserLogin(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * 删除信息
     */
    @POST(".")
    @Headers("MethodName:RemoveCmmMessages")
    fun removeCmmMessages(@Body params: Map<String, Any>): Observable<ResponseBody>

}
