package fenlatro.cep.module.login_register

import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import fenlatro.cep.R
import fenlatro.cep.testing.AppRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opens an entry of the main screen's "我的" tab: [R.id.rlUnLoginView] logs in, [R.id.imgUserLogo] my profile, [R.id.rlMainNavSetting] settings. */
fun AppRule.openMine(id: Int) {
    clickText("我的")
    click(id)
}

fun AppRule.openLogin() = openMine(R.id.rlUnLoginView)

/** Hands WeChat's answer [resp] to the app's wxapi entry [entry] the way WeChat sends it. */
fun AppRule.weChatAnswers(entry: String, resp: BaseResp) {
    val bundle = Bundle()
    resp.toBundle(bundle)
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName
        targetClassName = "${app.packageName}.wxapi.$entry"
        this.bundle = bundle
    })
    start(shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token"))
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Follows the app until [screen] is on top (a chain of calls may outlast one settle). */
fun AppRule.reach(screen: Class<*>) = waitUntil("${screen.simpleName}: ${texts()}") { screen.isInstance(follow()) }

/** Waits for the toast [text]. */
fun AppRule.toasted(text: String) = waitUntil("toast $text, last: ${toast()}") { toast() == text }

/** Clicks the text [text] once the app shows it. */
fun AppRule.clickWhenShown(text: String) {
    waitUntil("\"$text\": ${texts()}") { text in texts() }
    clickText(text)
}
