/*
 * Receives WeChat's login reply: the intent is handed to the shared wxApi, which calls back
 * onResp. On success the authorization code is broadcast, and every outcome closes the activity.
 */
package fenlatro.cep.module.wx.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import fenlatro.mvp.applibrary.ext.logd

class WXEntryActivity: Activity(), IWXAPIEventHandler
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXApiHelper.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // started the activity.
        setIntent(intent)
        WXApiHelper.wxApi?.handleIntent(intent, this)
    }
    override fun onReq(baseReq: BaseReq?) {
    }
    override fun onResp(baseResp: BaseResp?) {
        logd("baseResp.errCode:" + baseResp?.errCode)
        when(baseResp?.errCode){
            BaseResp.ErrCode.ERR_OK -> {
                // The cast to SendAuth.Resp reads the authorization code, which goes out under the
                // extra key "code".
                val code = (baseResp as SendAuth.Resp).code
                val intent = Intent()
                intent.action = "broadcast.receiver.action.wx.login"
                intent.putExtra("code",code)
                // The second argument is a receiver permission, so only receivers holding it get
                // the code.
                sendBroadcast(intent, "fenlatro.cep.permission.RECEIVE_PERMISSION")
                finish()
            }
            // Cancel, denial and every other code only finish, with no broadcast.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                finish()
            }
            else -> {
                finish()
            }
        }
    }
}
