/*
 * Receives WeChat's payment reply through the shared wxApi, which calls back onResp. Pay responses
 * are forwarded as a broadcast carrying the raw errCode, and the activity then finishes.
 */
package fenlatro.cep.module.wx.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity: Activity(), IWXAPIEventHandler
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXApiHelper.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXApiHelper.wxApi?.handleIntent(intent, this)
    }
    override fun onReq(baseReq: BaseReq?) {
    }
    override fun onResp(baseResp: BaseResp?) {
        // Only pay-type responses are forwarded; a null response or any other type sends nothing.
        if(baseResp != null && baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val intent = Intent()
            // The raw code is sent for success and failure alike, so the receiver decides what it
            // means.
            intent.putExtra("errCode", baseResp.errCode)
            intent.action = "broadcast.receiver.action.wx.PAY"
            // Only receivers holding this permission get the result.
            sendBroadcast(intent, "fenlatro.cep.permission.RECEIVE_PERMISSION")
            finish()
        }
    }
}
