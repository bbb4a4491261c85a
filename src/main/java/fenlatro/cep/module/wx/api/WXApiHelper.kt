/*
 * Holds one IWXAPI shared by the app's WeChat flows. callWXLogin and callWXPay each register
 * first, then check that WeChat is installed. If it is missing they show a toast and stop;
 * otherwise they send a SendAuth or PayReq request. WXEntryActivity and WXPayEntryActivity pass
 * WeChat's reply intents to this same wxApi, so registration must have happened before WeChat
 * calls back.
 */
package fenlatro.cep.module.wx.api

import android.content.Context
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import fenlatro.cep.entity.WeChatLoginAuthorizationInfo
import fenlatro.cep.entity.WeChatPayPrePayAuthorizationInfo
import fenlatro.mvp.applibrary.base.LibApplication

object WXApiHelper {
    /**
     * Null until registerToWX first runs; the entry activities handle nothing while it is null.
     */
    var wxApi: IWXAPI? = null
    var wxAppId: String? = null
    /**
     * The API is created from LibApplication.context with signature checking off, and only on the
     * first call; later calls just overwrite wxAppId.
     */
    fun registerToWX(context: Context?, wxAppId:String?) {
        this.wxAppId = wxAppId
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(LibApplication.context, wxAppId, false)
            wxApi?.registerApp(wxAppId)
        }
    }

    /**
     * Returns false when nothing has been registered yet, which sends both call methods down the
     * toast path.
     */
    fun isWXAppInstalled():Boolean{
        return wxApi != null && wxApi!!.isWXAppInstalled
    }

    /* 调用微信登录方法 */
    fun callWXLogin(context: Context?,info:WeChatLoginAuthorizationInfo){
        registerToWX(context,info.appID)
        if(!isWXAppInstalled()){
            context?.let {
                val msg = "您还未安装微信客户端"
                val toast = Toast.makeText(it, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
            return
        }
        // Scope and state are copied straight from info.
        val req = SendAuth.Req().apply {
            scope = info.scope
            state = info.state
        }
        wxApi?.sendReq(req)
    }
    /* 调用微信支付方法 */
    fun callWXPay(context: Context?,info: WeChatPayPrePayAuthorizationInfo){
        registerToWX(context,info.appID)
        if(!isWXAppInstalled()){
            context?.let {
                val msg = "您还未安装微信客户端"
                val toast = Toast.makeText(it, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
            return
        }
        val req = PayReq()
        req.appId			= info.appID
        req.partnerId		= info.partnerID
        req.prepayId		= info.prePayID
        // Backticks are needed because package is a Kotlin keyword.
        req.packageValue	= info.`package`
        req.nonceStr		= info.noncestr
        req.timeStamp		= info.timestamp
        req.sign			= info.sign
        wxApi?.sendReq(req)
    }
}
