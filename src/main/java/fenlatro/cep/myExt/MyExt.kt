/*
 * Helpers that let a screen run work only after runtime permissions or a login, open other screens
 * and get their result through a callback, pick a local file and upload it, and fill paged list
 * adapters. The screen-opening helpers all go through startForResult, which turns a result code
 * into a success flag; the login, password change, scan and profile screens are reached this way.
 * Screens share login status through a permission-protected broadcast, sent by
 * sendLoginStatusChangeBroadcast and received through onLoginStatusChangeReceiver. Picking a file
 * runs the permission request, then the system picker, then optional video compression; uploadFile
 * then sends the bytes to the web service and reports either a server path or an error message.
 */
package fenlatro.cep.myExt

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huawei.hms.ml.scan.HmsScan
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.util.Date
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.R
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.entity.extra.AnalyzeQRCodeExtraContent
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.login_register.LoginRegisterActivity
import fenlatro.cep.module.other.analyzeQRCode.AnalyzeQRCodeActivity
import fenlatro.cep.module.setting.changePassword.ChangePasswordActivity
import fenlatro.cep.module.userInfo.myInfo.MyInfoActivity
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.FileLoader
import fenlatro.cep.view.RefreshPageListView
import fenlatro.cep.view.extra.scan.ScanActivity
import fenlatro.cep.webService.ParamMap
import fenlatro.cep.webService.RequestHelper
import fenlatro.cep.webService.SoapApiService
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.base.LibApplication
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.http.constant.HttpMessageCode
import fenlatro.mvp.applibrary.mvp.BaseMvpActivity
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.utils.FileUtil
import fenlatro.mvp.applibrary.utils.PhotoUtil
import fenlatro.mvp.applibrary.utils.ToastUtil
import fenlatro.mvp.applibrary.utils.activityUtil.OnActivityResultListener
import fenlatro.mvp.applibrary.utils.videoCompressor.VideoCompress
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * Requests the permissions through PermissionX and calls work with whether all of them were
 * granted. funcName names the feature in the reason dialog and defaults to the app name.
 */
fun BaseActivity.doWorkWhenPermissionsGranted(
    permissions: List<String>, funcName: String? = getString(R.string.app_name),
    deniedTips: String? = null, work: ((Boolean) -> Unit)
) {
    // Denied permissions first get a reason dialog. Permissions the user has blocked for good get
    // a dialog that points to the system settings instead.
    PermissionX.init(this)
        .permissions(permissions)
        .onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "${funcName}需要您同意以下权限才能正常使用",
                "去授权",
                "暂不授权"
            )
        }
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动开启权限才能正常使用",
                "去开启",
                "暂不开启"
            )
        }
        .request { allGranted, _, _ ->
            work(allGranted)
            // This toast runs after work, so a caller that shows its own message on false will
            // show both.
            if (!allGranted && deniedTips != null) {
                toast(deniedTips)
            }
        }
}

/**
 * Runs onHasLogged at once if the user is already logged in. Otherwise it opens the login screen
 * and runs onHasLogged only after a successful login, plus a password change or a filled-in real
 * name where needed. A cancelled login calls nothing.
 */
fun BaseActivity.doWorkMustLogin(
    onHasLogged: (() -> Unit)
) {
    if (PreferencesUtils.isLogin()) {
        onHasLogged()
    } else {
        startToLoginForResult { isSuccess, data ->
            if (isSuccess) {
                var httpResponseMessage: fenlatro.cep.entity.HttpResponseMessage<*>? = null
                // Only a fenlatro.cep.entity.HttpResponseMessage is accepted, which is not the
                // imported extra type. A missing or differently typed extra leaves it null, and
                // the flow goes on as a normal login.
                data?.getSerializableExtra("KEY_LOGIN_RESULT_DATA").run {
                    if (this is fenlatro.cep.entity.HttpResponseMessage<*>) {
                        httpResponseMessage = this
                    }
                }
                // A login that returns the NeedUpdatePassword code is not accepted. The user is
                // asked to change the password, and on success doWorkMustLogin calls itself, so
                // the login state is read again from the start.
                if (httpResponseMessage != null && httpResponseMessage?.messageCode == HttpMessageCode.NeedUpdatePassword.value) {
                    CircleDialog.Builder()
                        .setTitle(httpResponseMessage?.message.dv("密码已过期，请先修改密码"))
                        .setPositive("确定") {
                            startToChangePasswordForResult { isOK, _ ->
                                if (isOK) {
                                    doWorkMustLogin(onHasLogged)
                                }
                            }
                        }
                        .setNegative("取消") {
                        }
                        .show(supportFragmentManager)
                    // Returning here skips the real-name check and the broadcast. Cancelling the
                    // dialog leaves onHasLogged uncalled.
                    return@startToLoginForResult
                }
                // A user with no stored real name must save the profile screen first. Leaving it
                // without saving means neither onHasLogged nor the broadcast runs.
                if (PreferencesUtils.getUserRealName().isNullOrEmpty()) {
                    this.startForResult(MyInfoActivity::class.java) { isInfoSaved, _ ->
                        if (isInfoSaved) {
                            onHasLogged()
                            // Screens listening through onLoginStatusChangeReceiver learn of the
                            // login only after onHasLogged has run.
                            sendLoginStatusChangeBroadcast(true)
                        }
                    }
                } else {
                    onHasLogged()
                    sendLoginStatusChangeBroadcast(true)
                }
            }
        }
    }
}

/**
 * The same action carries both login and logout, and the isLogin extra tells them apart. A missing
 * extra or a null intent reads as logged out. The permission string must match the sender's, or
 * nothing is delivered. A screen's receiver is unregistered when the screen is destroyed.
 */
fun Context?.onLoginStatusChangeReceiver(result: ((Boolean) -> Unit)) {
    // A null context registers nothing, so the callback is never called.
    this?.apply {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                result(intent?.getBooleanExtra("isLogin", false) ?: false)
            }

        }
        // Only a context that is a LifecycleOwner gets the automatic unregister below. A receiver
        // registered on any other context stays registered.
        registerReceiver(receiver, IntentFilter("broadcast.receiver.action.user.logout"), "fenlatro.cep.permission.RECEIVE_PERMISSION", null)
        (this as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unregisterReceiver(receiver)
        })
    }

}

/**
 * 发送登录状态变化的广播
 * @see onLoginStatusChangeReceiver
 */
fun Context?.sendLoginStatusChangeBroadcast(isLogin: Boolean) {
    // The intent is built even for a null context, but it is only sent when a context is present.
    val intent = Intent()
    intent.action = "broadcast.receiver.action.user.logout"
    intent.putExtra("isLogin", isLogin)
    this?.apply {
        sendBroadcast(intent, "fenlatro.cep.permission.RECEIVE_PERMISSION")
    }
}

/**
 * Success means the login screen finished with RESULT_OK. Its data may carry
 * KEY_LOGIN_RESULT_DATA, which doWorkMustLogin reads.
 */
fun BaseActivity.startToLoginForResult(onResult: (isSuccess: Boolean, data: Intent?) -> Unit) {
    this.startForResult(LoginRegisterActivity::class.java, onResult)
}

fun BaseActivity.startToChangePasswordForResult(onResult: (isSuccess: Boolean, data: Intent?) -> Unit) {
    this.startForResult(ChangePasswordActivity::class.java, onResult)
}

/**
 * Turns BaseActivity's listener-based launch into a lambda. Success is true only for RESULT_OK, so
 * a cancelled screen or any custom code counts as failure. data is passed on unchanged.
 */
fun BaseActivity.startForResult(
    cls: Class<*>, onResult: (isSuccess: Boolean, data: Intent?) -> Unit
) {
    startAtyForResult(cls, object : OnActivityResultListener {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            onResult(resultCode == Activity.RESULT_OK, data)
        }
    })
}

/**
 * Works like the two-argument form, but also passes data to startAtyForResult for the started
 * screen.
 */
fun BaseActivity.startForResult(
    cls: Class<*>,
    data: Bundle?,
    onResult: (isSuccess: Boolean, data: Intent?) -> Unit
) {
    startAtyForResult(cls, data, object : OnActivityResultListener {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            onResult(resultCode == Activity.RESULT_OK, data)
        }
    })
}

/**
 * Asks for the camera, opens the scanner and hands the raw scanned text to AnalyzeQRCodeActivity,
 * which delivers onResult. If the camera is denied or the scan yields no value, onResult is never
 * called.
 */
fun BaseActivity.startScanForResult(onResult: (isSuccess: Boolean, data: AnalyzeQRCodeExtraContent?) -> Unit) {
    doWorkWhenPermissionsGranted(arrayListOf(Manifest.permission.CAMERA), "扫码功能", "抱歉，您未授予相机权限") {
        if (!it) return@doWorkWhenPermissionsGranted
        // The scanner's result code is ignored. Only a scanResult HmsScan with a non-null
        // originalValue lets the flow go on.
        startForResult(ScanActivity::class.java) { _, data ->
            val value = data?.getParcelableExtra<HmsScan?>("scanResult")?.originalValue ?: return@startForResult
            AnalyzeQRCodeActivity.startAty(this, value, onResult)
        }
    }
}

/**
 * Asks for storage permissions, opens the system content picker filtered by type (any MIME type by
 * default) and resolves the chosen Uri to a file path. A refusal reports the tip as the error. A
 * cancelled picker or a null Uri reports nothing.
 */
fun BaseMvpActivity<*, *>.startChoiceSDCardFile(
    type: String = "*/*",
    result: (error: String?, localFilePath: String?) -> Unit
) {
    doWorkWhenPermissionsGranted(
        arrayListOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),
        "当前操作", "抱歉，您未授予读取手机存储权限"
    ) {
        if (!it) result("抱歉，您未授予读取手机存储权限", null)
        else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = type
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            bestActivityResult.start(intent, object : OnActivityResultListener {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode != Activity.RESULT_OK) return
                    val originalUri = data?.data
                    if (originalUri != null) {
                        //获取文件的真实路径
                        val filePath = PhotoUtil.getPath(this@startChoiceSDCardFile, originalUri)
                        // A null path becomes empty only so that File can be built; the next check
                        // rejects both cases.
                        val file = File(filePath ?: "")
                        if (filePath.isNullOrEmpty() || !file.exists()) {
                            result("抱歉，获取文件路径失败或文件不存在！", null)
                        } else if (FileLoader.isVideo(FileUtil.getFileExtName(filePath)) && FileUtil.getFileOrFilesSize(filePath, 3) > 10) {
                            compressVideo(this@startChoiceSDCardFile, filePath, result)
                        } else {
                            result(null, filePath)
                        }
                    }
                }
            })
        }
    }
}


/**
 * Reads the whole file into memory and sends its bytes with the extension and category. On success
 * it reports the server path from the response's extraContent. A missing file fails at once,
 * before any loading dialog or request.
 */
fun BaseMvpActivity<*, *>.uploadFile(
    fileCategory: FileCategory, localPath: String?,
    loadingMsg: String? = null,
    result: (error: String?, serverFilePath: String?) -> Unit

) {
    if (!FileUtil.isExists(localPath)) {
        result("抱歉，文件不存在", null)
        return
    }
    val file = File(localPath)
    val bs = CommonHelper.file2byte(file)
    val format = "." + FileUtil.getFormatName(file.name)
    // The presenter's model is passed to result only when the presenter is an IPresenter;
    // otherwise null is passed.
    val iModel: IModel? = if (mPresenter is IPresenter<*, *>) {
        (mPresenter as IPresenter<*, *>).mModel
    } else {
        null
    }
    // The dialog is shown only when loadingMsg is given, and both callbacks close it under the
    // same condition.
    if (loadingMsg != null) showLoading(loadingMsg, false, false)
    RequestHelper.getService().uploadFile(
        ParamMap().createUploadFileParams(bs, format, fileCategory)
    )
        .result(this, iModel, { str ->
            if (loadingMsg != null) dismissLoading()
            // The response text is decoded by ParamsUtil before JSON parsing. A body that does not
            // parse into HttpResponseMessage leaves resultInfo null and is reported with the
            // network-failure message.
            val decode = ParamsUtil.decode(str)
            val resultInfo = JSONConvertor.ToObject<HttpResponseMessage<Boolean, String>?>(
                object : JSONTypeToken<HttpResponseMessage<Boolean, String>>() {}.type, decode
            )
            if (resultInfo != null) {
                // Only success == true counts. false or null reports the server message, with a
                // default text through dv.
                if (resultInfo.success == true) result.invoke(null, resultInfo.extraContent)
                else result.invoke(resultInfo.message.dv("附件上传失败，请重试"), null)
            } else {
                result.invoke("抱歉，网络连接失败", null)
            }
        }, { errorStr ->
            if (loadingMsg != null) dismissLoading()
            result.invoke(errorStr, null)
        })
}

/**
 * Chains picking and uploading. Picker errors and a missing file are toasted here and never reach
 * result; upload outcomes go to result. The upload runs without a loading message.
 */
fun BaseMvpActivity<*, *>.startChoiceSDCardFileAndUpload(
    fileCategory: FileCategory,
    type: String = "*/*",
    result: (error: String?, serverFilePath: String?) -> Unit
) {
    startChoiceSDCardFile(type = type) { error, localFilePath ->
        if (error.isNullOrEmpty()) {
            if (FileUtil.isExists(localFilePath)) {
                uploadFile(fileCategory, localFilePath, null, result)
            } else {
                toast("上传失败，文件不存在")
            }
        } else {
            toast(error)
        }
    }
}

/**
 * Writes a low-quality compressed copy into an app-specific video/compress folder. The copy is
 * named after the source plus a timestamp and the original extension, e.g. clip.mp4 becomes
 * clip-COMPRESS-<yyyyMMddHHmmss>.mp4. Progress drives the loading dialog, and success or failure
 * closes it and calls result.
 */
private fun compressVideo(
    aty: BaseMvpActivity<*, *>,
    path: String,
    result: (error: String?, serverFilePath: String?) -> Unit
) {
    val compressFileDirPath = FileUtil.getExternalFileDirPath(aty, "video${File.separator}compress${File.separator}")
    val compressFileName =
        FileUtil.getFileName(path, false) + "-COMPRESS-${CommonHelper.date2Str(Date(), "yyyyMMddHHmmss")}.${FileUtil.getFileExtName(path)}"
    val saveFilePath = "$compressFileDirPath${File.separator}$compressFileName"
    VideoCompress.compressVideoLow(path, saveFilePath,
        object : VideoCompress.CompressListener {
            override fun onStart() {

            }

            override fun onSuccess() {
                aty.dismissLoading()
                result(null, saveFilePath)
            }

            override fun onFail() {
                aty.dismissLoading()
                result("视频压缩失败,请重试", saveFilePath)
            }

            override fun onProgress(percent: Float) {
                // Each progress update shows the loading dialog again with the whole-number
                // percent, e.g. 42.7 shows 42%.
                aty.showLoading("正在压缩视频${percent.toInt()}%", false, false)
            }

        }
    )
}

/**
 * Applies one page of results to the adapter and the refresh view: page 1 replaces the list and
 * later pages append. A null pagingInfo means the load failed, so load-more fails, page 1 is
 * cleared and the error view is shown.
 */
fun <T> BaseQuickAdapter<T, *>.addDataPageInfo(
    refreshPageListView: RefreshPageListView?, pagingInfo: PagingInfo<out List<T>?>?
) {
    refreshPageListView?.finishRefresh()
    if (pagingInfo == null) {
        refreshPageListView?.finishLoadMore(false)
        if (refreshPageListView?.pageIndex == 1) {
            this.data.clear()
        }
        setErrorView()
    } else if (refreshPageListView?.pageIndex == 1) {
        // Reaching this branch means refreshPageListView is non-null, because a null view's
        // pageIndex is null and never equals 1. So with a null view, data is always appended.
        this.setList(pagingInfo.content)
        if (pagingInfo.content.isNullOrEmpty()) {
            refreshPageListView.finishLoadMoreWithNoMoreData()
            setEmptyView()
        } else if (pagingInfo.pageSize > pagingInfo.totalCount) {
            refreshPageListView.finishLoadMoreWithNoMoreData()
        } else {
            refreshPageListView.resetNoMoreData()
            refreshPageListView.finishLoadMore()
        }
    } else if (pagingInfo.content.isNullOrEmpty()) {
        refreshPageListView?.finishLoadMoreWithNoMoreData()
    } else {
        this.addData(pagingInfo.content!!)
        if (pagingInfo.pageSize > pagingInfo.totalCount) {
            refreshPageListView?.finishLoadMoreWithNoMoreData()
        } else {
            refreshPageListView?.finishLoadMore()
        }
    }
}

/**
 * Shows the loading layout as the adapter's empty view until another view replaces it. It does
 * nothing unless the RecyclerView's context is a FragmentActivity.
 */
fun BaseQuickAdapter<*, *>.setLoadingView() {
    val ctx = recyclerView.context
    if (ctx !is FragmentActivity) return
    val aty = ctx
    val inflater = aty.layoutInflater
    inflater.inflate(R.layout.layout_loading_view, recyclerView.parent as ViewGroup, false)?.let {
        setEmptyView(it)
    }
}

/**
 * Needs the RecyclerView's context to be a FragmentActivity. The plain cast here throws for any
 * other context, whereas setLoadingView returns instead.
 */
fun BaseQuickAdapter<*, *>.getEmptyViewDef(): View? {
    val inflater = (recyclerView.context as FragmentActivity?)?.layoutInflater
    return inflater?.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
}

fun BaseQuickAdapter<*, *>.getErrorViewDef(): View? {
    val inflater = (recyclerView.context as FragmentActivity?)?.layoutInflater
    return inflater?.inflate(R.layout.error_view, recyclerView.parent as ViewGroup, false)
}

fun BaseQuickAdapter<*, *>.getEmptyViewCustom(): View? {
    val inflater = (recyclerView.context as FragmentActivity?)?.layoutInflater
    return inflater?.inflate(R.layout.empty_view_schedule_tips, recyclerView.parent as ViewGroup, false)
}

/**
 * The tip TextView is looked up by the resource name tvTips at runtime. A null tip clears the
 * text; if the layout has no such id, the view is still set.
 */
fun BaseQuickAdapter<*, *>.setEmptyViewCustom(emptyTips: String? = null) {
    getEmptyViewCustom()?.apply {
        this.findViewById<TextView?>(resources.getIdentifier("tvTips", "id", context.packageName))
            ?.setText(emptyTips ?: "")
        setEmptyView(this)
    }
}

/**
 * Only a non-empty tip replaces tvText's text, so null or "" keeps the layout's own text. The
 * no-argument call in addDataPageInfo resolves here.
 */
fun BaseQuickAdapter<*, *>.setEmptyView(emptyTips: String? = null) {
    getEmptyViewDef()?.apply {
        if (!emptyTips.isNullOrEmpty()) {
            this.findViewById<TextView?>(resources.getIdentifier("tvText", "id", context.packageName))
                ?.setText(emptyTips)
        }
        // Inside apply, this is the inflated View, so the call goes to the adapter's
        // setEmptyView(View) and does not recurse.
        setEmptyView(this)
    }
}

fun BaseQuickAdapter<*, *>.setErrorView() {
    getErrorViewDef()?.apply {
        setEmptyView(this)
    }
}

/**
 * The adapter is attached before setLoadingView because that function reads the adapter's
 * recyclerView. A null RecyclerView does nothing.
 */
fun BaseQuickAdapter<*, *>.attachedToRecyclerView(
    rec: RecyclerView?,
) {
    if (rec != null) {
        rec.adapter = this
        this.setLoadingView()
    }
}

/**
 * Shows text only when isDeBugMode returns true. A null text does nothing.
 */
fun toastDebug(text: String?) {
    text?.apply {
        if (isDeBugMode()) {
            ToastUtil.showToast(LibApplication.context, this)
        }
    }
}

fun isDeBugMode(): Boolean {
    return false
}

/**
 * Reports the server time when the request succeeds and the string parses. Otherwise it falls back
 * to the device clock, so result is called on both the success and the error path.
 */
fun getCurTime(result: (Date) -> Unit) {
    RequestHelper.getService().getServerTime().result(null, null, {
        result(CommonHelper.str2Date(it) ?: Date())
    }, {
        result(Date())
    })
}
