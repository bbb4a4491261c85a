/*
 * Screen that sends a scanned QR code to the presenter as soon as its data is set up, then ends
 * itself with the outcome. initData reads the code from the launching extras and calls
 * analyzeQRCode, and the presenter answers through analyzeQRCodeResult. That method either returns
 * the extra content to the caller with RESULT_OK or shows a dialog that finishes the screen on
 * dismiss. The two startAty helpers put the code under the same key that initData reads.
 */
package fenlatro.cep.module.other.analyzeQRCode

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import fenlatro.cep.R
import fenlatro.cep.entity.extra.AnalyzeQRCodeExtraContent
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.myExt.startForResult
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity

private const val KEY_QR_CODE = "QRCode"
const val KEY_ANALYZE_QR_CODE_EXTRA_CONTENT = "AnalyzeQRCodeExtraContent"

class AnalyzeQRCodeActivity :BaseMvpActivity<IAnalyzeQRCodeContact.View, IAnalyzeQRCodeContact.Presenter>(),IAnalyzeQRCodeContact.View{
    override fun getContentView(): Int? = R.layout.activity_analyze_qr_code

    override fun initView() {

    }

    override fun createPresenter(): IAnalyzeQRCodeContact.Presenter = AnalyzeQRCodePresenter()

    private var mQRCode: String? = null
    override fun initData() {
        super.initData()
        mQRCode = intent?.extras?.getString(KEY_QR_CODE)

        mPresenter?.analyzeQRCode(mQRCode)
    }

    override fun analyzeQRCodeResult(result: HttpResponseMessage<Boolean, AnalyzeQRCodeExtraContent?>?) {
        // A null result, a failed one or one with non-true content all take the dialog branch, and
        // the screen closes when that dialog is dismissed.
        if (result?.success == true && result.content == true) {
            analyzeQRCodeSuccess(result.extraContent)
        } else {
            msgDialog((result?.message).dv("二维码解析失败，请重试"), null, null,
                    DialogInterface.OnDismissListener {
                        finish()
                    })
        }

    }

    private fun analyzeQRCodeSuccess(extraContent: AnalyzeQRCodeExtraContent?) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable(KEY_ANALYZE_QR_CODE_EXTRA_CONTENT, extraContent)
        intent.putExtras(bundle)

        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun startAty(activity: Activity, qrCode: String?, data: Bundle? = null) {
            if (activity is BaseActivity) {
                val bundle = Bundle()
                bundle.putString(KEY_QR_CODE, qrCode ?: "")
                if (data != null) {
                    bundle.putAll(data)
                }
                activity.startAty(activity, AnalyzeQRCodeActivity::class.java, bundle)
            }
        }
        @JvmStatic
        fun startAty(activity: Activity, qrCode: String?, onResult: (isOk: Boolean, extraContent: AnalyzeQRCodeExtraContent?) -> Unit) {
            if (activity is BaseActivity) {
                val data = Bundle()
                data.putString(KEY_QR_CODE, qrCode ?: "")
                // The caller receives the extra content only when the result is OK and the extra
                // is an AnalyzeQRCodeExtraContent; otherwise it gets null alongside the isOk flag.
                activity.startForResult(AnalyzeQRCodeActivity::class.java, data,
                        onResult={isOk,intent -> onResult(isOk,(if(isOk && intent?.getSerializableExtra(KEY_ANALYZE_QR_CODE_EXTRA_CONTENT) is AnalyzeQRCodeExtraContent) intent?.getSerializableExtra(
                                KEY_ANALYZE_QR_CODE_EXTRA_CONTENT) as AnalyzeQRCodeExtraContent else null))}
                )
            }
        }
    }
}
