/*
 * Shows a full-screen cover image, then waits for the listed permissions before deciding whether
 * push alias setup is needed. A logged-in user with no stored alias info triggers a presenter
 * request for a tag prefix. That result, or null, configures push before the screen goes on to
 * MainActivity.
 */
package fenlatro.cep.module.guide

import android.Manifest
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import fenlatro.cep.R
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.myExt.doWorkWhenPermissionsGranted
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.PushUtils
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.utils.StatusBarUtil

class GuideActivity : BaseMvpActivity<IGuideContact.View, IGuideContact.Presenter>(), IGuideContact.View {

    override fun createPresenter(): IGuideContact.Presenter {
        return GuidePresenter()
    }

    override fun setStatusBar() {
        StatusBarUtil.hideFakeStatusBarView(this)
    }

    override fun getContentView(): Int? {
        return R.layout.activity_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must be called before any content is added, so both window settings
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The cover drawable is found by the name stored in a string resource; getIdentifier
        // returns 0 when no drawable has that name.
        val imgId =
            resources.getIdentifier(getString(R.string.CustomerImage_Cover), "drawable", packageName)
        findViewById<AppCompatImageView>(R.id.imgCover).let { ImgLoader.load(it, imgId) }
    }

    override fun initData() {
        super.initData()
    }

    override fun start() {
        super.start()
        doWorkWhenPermissionsGranted(
            arrayListOf(
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            checkUmengAlias()
        }
    }

    private fun checkUmengAlias() {
        // Alias setup runs only for a logged-in user with no alias info yet; otherwise the screen
        // goes straight on.
        if (PreferencesUtils.isLogin() && null == PushUtils.getInstance().aliasInfo) {
            mPresenter?.getUmengTagPrefix()
        } else {
            toMainActivity()
        }
    }

    override fun getUmengTagPrefixResult(umengTagPrefix: String?) {
        // A null prefix skips push setup, but navigation still happens.
        umengTagPrefix?.let {
            PushUtils.getInstance().setCommunityUserAliasAndTag(umengTagPrefix)
            PushUtils.getInstance().setPushEnable()
        }
        toMainActivity()
    }

    private fun toMainActivity() {
        startAty(this, MainActivity::class.java, true)
    }
}
