/*
 * Turns Observable<ResponseBody> streams into success and failure callbacks for the app's MVP
 * views, and adds general Rx helpers for threading, loading dialogs and disposal. Each result*
 * function first checks a BaseActivity's network flag and then subscribes through
 * SchedulerUtils.ioToMain. It registers the Disposable with the model's pool and shows a loading
 * dialog when msg is given. It then decodes the body through ParamsUtil, parses it into an
 * HttpResponseMessage whose type argument is built at runtime from cls, and reports through
 * onSuccess or onFail. verifyMessageCodeSuccess sits between parsing and the callbacks: it handles
 * the permission and password-expiry codes with a dialog and stops the callback path. Most
 * outcomes end in finishRefresh, which gets true only on success, and the JvmName annotation fixes
 * the class name Java callers see as MHttpExtKt.
 */
@file:JvmName("MHttpExtKt")

package fenlatro.cep.webService.httpExt

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonParseException

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.entity.extra.PagingInfo
import fenlatro.cep.module.login_register.LoginRegisterActivity
import fenlatro.cep.module.main.MainActivity
import fenlatro.cep.module.setting.changePassword.ChangePasswordActivity
import fenlatro.cep.myExt.doWorkMustLogin
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.webService.ParameterizedTypeImpl
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.base.LibApplication
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.ext.loge
import fenlatro.mvp.applibrary.http.constant.HttpMessageCode
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.ITopView
import fenlatro.mvp.applibrary.mvp.IView
import fenlatro.mvp.applibrary.scheduler.SchedulerUtils
import fenlatro.mvp.applibrary.utils.ToastUtil
import fenlatro.mvp.applibrary.utils.activityUtil.ActivityUtil
import fenlatro.mvp.applibrary.utils.activityUtil.BestActivityResult
import fenlatro.mvp.applibrary.utils.activityUtil.OnActivityResultListener
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

/**
 * 获取网络接口返回值
 * T必须定义为一个类,比如返回值是List<User>,则T为User,方法就必须为resultArray!
 */
@SuppressLint("CheckResult")
fun <T : Any?> Observable<ResponseBody>.resultObject(
    cls: Class<T>,
    iBaseView: ITopView? = null,
    iModel: IModel? = null,
    onSuccess: (content: T) -> Unit,
    onFail: (errorString: String) -> Unit,
    msg: String? = null,
    isIgnoreVerifyMessageCode: Boolean? = false) {
    // Only a BaseActivity view is checked for connectivity; a Fragment or a null view goes
    // straight to the request. When offline, onFail runs and the function returns before
    // subscribing, so no request is sent and no loading dialog appears.
    if(iBaseView is BaseActivity && !iBaseView.isNetWorkConnected) {
        onFail.invoke("网络已经断开，请检查网络！")
        iBaseView.finishRefresh(false)
        return
    }

    // The stream is routed through SchedulerUtils.ioToMain before subscribing; the observer keeps
    // no Disposable of its own and instead hands it to the model pool in onSubscribe.
    compose(SchedulerUtils.ioToMain<ResponseBody>())
        .subscribe(object : Observer<ResponseBody>{
            // Loading is dismissed only when msg was given, matching the condition under which
            // onSubscribe may have shown it; onError repeats this because a stream ends in either
            // onComplete or onError, not both.
            override fun onComplete() {
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                // Adding the Disposable to the model's pool lets the model cancel this request;
                // with no model, nothing outside the stream can cancel it.
                iModel?.mDisposablePool?.add(d)
                if (msg != null) {
                    //如果此Activity是继承IView且正在刷新，则不再loading
                    if ((iBaseView is IView<*>) && iBaseView.isRefreshing) {
                    } else {
                        iBaseView?.showLoading(msg)
                    }
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                // The body is read with string(), which consumes it, and then passed through
                // ParamsUtil.decode, so the decoded text, not the raw body, is what gets logged
                // and parsed.
                val json = ParamsUtil.decode(responseBody.string())
                loge(this, "onNext：${json}")
                // Because T is erased at runtime, the generic type is rebuilt from cls: with cls =
                // User this yields HttpResponseMessage<User>, which JSONConvertor uses to
                // deserialize content as User.
                val type = ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(cls))
                val httpResponseMessage = JSONConvertor.ToObject<HttpResponseMessage<T>>(type, json)
                if (httpResponseMessage != null) {
                    // Only an explicit true in isIgnoreVerifyMessageCode skips the code check;
                    // false or null both run verifyMessageCodeSuccess. When that check returns
                    // false it has already dealt with the code itself, so neither onSuccess nor
                    // onFail runs and finishRefresh is not called.
                    if (isIgnoreVerifyMessageCode == true || verifyMessageCodeSuccess(iBaseView, httpResponseMessage)) {
                        // Success needs both success == true and a non-null content; a true flag
                        // with null content is reported through onFail, so onSuccess here never
                        // receives null.
                        if (httpResponseMessage.success == true && httpResponseMessage.content != null)
                        {
                            onSuccess.invoke(httpResponseMessage.content!!)
                            iBaseView?.finishRefresh()
                        } else {
                            // The server's message is preferred, with the generic retry text as
                            // the fallback via dv.
                            onFail.invoke(dv(httpResponseMessage.message, "请求失败,请重试"))
                            iBaseView?.finishRefresh(false)
                        }
                    }
                } else {
                    // A null parse result is reported with the generic retry message.
                    onFail.invoke("请求失败,请重试")
                    iBaseView?.finishRefresh(false)
                }

            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                loge(this, "onError：${e}")
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
                // Errors are sorted into three messages: a socket timeout, refused connection or
                // unresolved host counts as a connection problem; a Gson JsonParseException counts
                // as a parsing failure; anything else gets the generic request-error text.
                if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                    onFail.invoke("连接失败,请检查网络状况!")
                } else if (e is JsonParseException) {
                    onFail.invoke("数据解析失败")
                } else {
                    onFail.invoke("网络请求出错!")
                }
                // Refresh is stopped with false on every error, whether or not a loading dialog
                // was shown.
                iBaseView?.finishRefresh(false)
            }
        })
}

/**
 * 获取网络接口返回值
 * T必须定义为一个类,比如返回值是List<User>,则T为User,方法就必须为resultArray!
 */
@SuppressLint("CheckResult")
fun <T : Any?> Observable<ResponseBody>.resultHttpResponseMessageObject(
    cls: Class<T>,
    iBaseView: ITopView? = null,
    iModel: IModel? = null,
    onSuccess: (entity: HttpResponseMessage<T>) -> Unit,
    onFail: (errorString: String) -> Unit,
    msg: String? = null,
    isIgnoreVerifyMessageCode: Boolean? = false) {
    // Same network gate and observer as resultObject; only onNext differs.
    if(iBaseView is BaseActivity && !iBaseView.isNetWorkConnected) {
        onFail.invoke("网络已经断开，请检查网络！")
        iBaseView.finishRefresh(false)
        return
    }

    compose(SchedulerUtils.ioToMain<ResponseBody>())
        .subscribe(object : Observer<ResponseBody>{
            override fun onComplete() {
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                iModel?.mDisposablePool?.add(d)
                if (msg != null) {
                    //如果此Activity是继承IView且正在刷新，则不再loading
                    if ((iBaseView is IView<*>) && iBaseView.isRefreshing) {
                    } else {
                        iBaseView?.showLoading(msg)
                    }
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                val json = ParamsUtil.decode(responseBody.string())
                loge(this, "onNext：${json}")
                val type = ParameterizedTypeImpl(HttpResponseMessage::class.java, arrayOf<Type>(cls))
                val httpResponseMessage = JSONConvertor.ToObject<HttpResponseMessage<T>>(type, json)
                if (httpResponseMessage != null) {
                    if (isIgnoreVerifyMessageCode == true || verifyMessageCodeSuccess(iBaseView, httpResponseMessage)) {
                        // Unlike resultObject, the whole HttpResponseMessage goes to onSuccess
                        // without checking success or content, so the caller must inspect both;
                        // content may be null here.
                        onSuccess.invoke(httpResponseMessage)
                        iBaseView?.finishRefresh()
                    }
                } else {
                    onFail.invoke("请求失败,请重试")
                    iBaseView?.finishRefresh(false)
                }
            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                loge(this, "onError：${e}")
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
                if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                    onFail.invoke("连接失败,请检查网络状况!")
                } else if (e is JsonParseException) {
                    onFail.invoke("数据解析失败")
                } else {
                    onFail.invoke("网络请求出错!")
                }
                iBaseView?.finishRefresh(false)
            }
        })
}

/**
 * 获取网络接口返回值
 * T必须定义为一个类,比如返回值是List<User>,则T为User,方法就必须为resultArray!
 */
@SuppressLint("CheckResult")
fun <T : Any?> Observable<ResponseBody>.resultArray(
    cls: Class<T>,
    iBaseView: ITopView? = null,
    iModel: IModel? = null,
    onSuccess: (entity: List<T>) -> Unit,
    onFail: (errorString: String) -> Unit,
    msg: String? = null,
    isIgnoreVerifyMessageCode: Boolean? = false) {
    if(iBaseView is BaseActivity && !iBaseView.isNetWorkConnected) {
        onFail.invoke("网络已经断开，请检查网络！")
        iBaseView.finishRefresh(false)
        return
    }

    compose(SchedulerUtils.ioToMain<ResponseBody>())
        .subscribe(object : Observer<ResponseBody>{
            override fun onComplete() {
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                iModel?.mDisposablePool?.add(d)
                if (msg != null) {
                    //如果此Activity是继承IView且正在刷新，则不再loading
                    if ((iBaseView is IView<*>) && iBaseView.isRefreshing) {
                    } else {
                        iBaseView?.showLoading(msg)
                    }
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                val json = ParamsUtil.decode(responseBody.string())
                loge(this, "onNext：${json}")
                // The type is nested one level deeper: for cls = User it becomes
                // HttpResponseMessage<List<User>>, so content deserializes as a list of User.
                val type = ParameterizedTypeImpl(
                    HttpResponseMessage::class.java,
                    arrayOf<Type>(ParameterizedTypeImpl(List::class.java, arrayOf<Type>(cls))))
                val httpResponseMessage = JSONConvertor.ToObject<HttpResponseMessage<List<T>>>(type, json)
                if (httpResponseMessage != null) {
                    if (isIgnoreVerifyMessageCode == true || verifyMessageCodeSuccess(iBaseView, httpResponseMessage)) {
                        // As in resultObject, a null list fails, while an empty list is non-null
                        // and goes to onSuccess.
                        if (httpResponseMessage.success == true && httpResponseMessage.content != null)
                        {
                            onSuccess.invoke(httpResponseMessage.content!!)
                            iBaseView?.finishRefresh()
                        } else {
                            onFail.invoke(dv(httpResponseMessage.message, "请求失败,请重试"))
                            iBaseView?.finishRefresh(false)
                        }
                    }
                } else {
                    onFail.invoke("请求失败,请重试")
                    iBaseView?.finishRefresh(false)
                }

            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                loge(this, "onError：${e}")
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
                if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                    onFail.invoke("连接失败,请检查网络状况!")
                } else if (e is JsonParseException) {
                    onFail.invoke("数据解析失败")
                } else {
                    onFail.invoke("网络请求出错!")
                }
                iBaseView?.finishRefresh(false)
            }
        })
}

/**
 * 获取网络接口返回值
 * T必须定义为一个类,比如返回值是List<User>,则T为User,方法就必须为resultArray!
 */
@SuppressLint("CheckResult")
fun <T : Any?> Observable<ResponseBody>.resultHttpResponseMessageArray(
    cls: Class<T>,
    iBaseView: ITopView? = null,
    iModel: IModel? = null,
    onSuccess: (entity: HttpResponseMessage<List<T>>) -> Unit,
    onFail: (errorString: String) -> Unit,
    msg: String? = null,
    isIgnoreVerifyMessageCode: Boolean? = false) {
    if(iBaseView is BaseActivity && !iBaseView.isNetWorkConnected) {
        onFail.invoke("网络已经断开，请检查网络！")
        iBaseView.finishRefresh(false)
        return
    }

    compose(SchedulerUtils.ioToMain<ResponseBody>())
        .subscribe(object : Observer<ResponseBody>{
            override fun onComplete() {
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                iModel?.mDisposablePool?.add(d)
                if (msg != null) {
                    //如果此Activity是继承IView且正在刷新，则不再loading
                    if ((iBaseView is IView<*>) && iBaseView.isRefreshing) {
                    } else {
                        iBaseView?.showLoading(msg)
                    }
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                val json = ParamsUtil.decode(responseBody.string())
                loge(this, "onNext：${json}")
                val type = ParameterizedTypeImpl(
                    HttpResponseMessage::class.java,
                    arrayOf<Type>(ParameterizedTypeImpl(List::class.java, arrayOf<Type>(cls))))
                val httpResponseMessage = JSONConvertor.ToObject<HttpResponseMessage<List<T>>>(type, json)
                if (httpResponseMessage != null) {
                    if (isIgnoreVerifyMessageCode == true || verifyMessageCodeSuccess(iBaseView, httpResponseMessage)) {
                        // The full message is passed on regardless of its success flag, with
                        // content possibly null.
                        onSuccess.invoke(httpResponseMessage)
                        iBaseView?.finishRefresh()
                    }
                } else {
                    onFail.invoke("请求失败,请重试")
                    iBaseView?.finishRefresh(false)
                }
            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                loge(this, "onError：${e}")
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
                if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                    onFail.invoke("连接失败,请检查网络状况!")
                } else if (e is JsonParseException) {
                    onFail.invoke("数据解析失败")
                } else {
                    onFail.invoke("网络请求出错!")
                }
                iBaseView?.finishRefresh(false)
            }
        })
}

/**
 * 获取网络接口返回值
 * T必须定义为一个类,比如返回值是List<User>,则T为User,方法就必须为resultPageInfo!
 */
@SuppressLint("CheckResult")
fun <T : Any?> Observable<ResponseBody>.resultPageInfo(
    cls: Class<T>,
    pageIndex: Int,
    pageSize: Int,
    iBaseView: ITopView? = null,
    iModel: IModel? = null,
    onSuccess: (entity: PagingInfo<List<T>>) -> Unit,
    onFail: (errorString: String) -> Unit,
    msg: String? = null,
    isIgnoreVerifyMessageCode: Boolean? = false) {

    if(iBaseView is BaseActivity && !iBaseView.isNetWorkConnected) {
        onFail.invoke("网络已经断开，请检查网络！")
        iBaseView.finishRefresh(false)
        return
    }

    compose(SchedulerUtils.ioToMain<ResponseBody>())
        .subscribe(object : Observer<ResponseBody>{
            override fun onComplete() {
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                iModel?.mDisposablePool?.add(d)
                if (msg != null) {
                    //如果此Activity是继承IView且正在刷新，则不再loading
                    if ((iBaseView is IView<*>) && iBaseView.isRefreshing) {
                    } else {
                        iBaseView?.showLoading(msg)
                    }
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                val json = ParamsUtil.decode(responseBody.string())
                loge(this, "onNext：${json}")
                val type = ParameterizedTypeImpl(
                    HttpResponseMessage::class.java,
                    arrayOf<Type>(ParameterizedTypeImpl(List::class.java, arrayOf<Type>(cls)))
                )
                val httpResponseMessage = JSONConvertor.ToObject<HttpResponseMessage<List<T>>>(type, json)
                if (httpResponseMessage != null) {
                    if (isIgnoreVerifyMessageCode == true || verifyMessageCodeSuccess(iBaseView, httpResponseMessage)) {
                        // Here success == true alone is enough; a null content still succeeds,
                        // giving a PagingInfo with null content and totalCount 0.
                        if (httpResponseMessage.success == true) {
                            val lpi = PagingInfo<List<T>>()
                            lpi.content = httpResponseMessage.content
                            // totalCount is the size of the list in this response, not a
                            // server-wide total: 20 items returned gives 20 whatever pageIndex is.
                            // pageIndex and pageSize are copied from the arguments unchanged.
                            lpi.totalCount = httpResponseMessage.content?.size ?: 0
                            lpi.pageIndex = pageIndex
                            lpi.pageSize = pageSize
                            onSuccess.invoke(lpi)
                            iBaseView?.finishRefresh()
                        } else {
                            onFail.invoke(dv(httpResponseMessage.message, "请求失败,请重试"))
                            iBaseView?.finishRefresh(false)
                        }
                    }
                } else {
                    onFail.invoke("请求失败,请重试")
                    iBaseView?.finishRefresh(false)
                }
            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                loge(this, "onError：${e}")
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
                if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                    onFail.invoke("连接失败,请检查网络状况!")
                } else if (e is JsonParseException) {
                    onFail.invoke("数据解析失败")
                } else {
                    onFail.invoke("网络请求出错!")
                }
                iBaseView?.finishRefresh(false)
            }
        })
}

/**
 * 获取网络接口返回值
 * 无格式的数据返回
 */
@SuppressLint("CheckResult")
fun Observable<ResponseBody>.result(
    iBaseView: ITopView? = null,
    iModel: IModel? = null,
    onSuccess: (String) -> Unit, onFail: (String) -> Unit, msg: String? = null){
    // result() takes no cls and no isIgnoreVerifyMessageCode: it neither decodes, parses nor
    // checks message codes.
    if(iBaseView is BaseActivity && !iBaseView.isNetWorkConnected) {
        onFail.invoke("网络已经断开，请检查网络！")
        iBaseView.finishRefresh(false)
        return
    }

    compose(SchedulerUtils.ioToMain<ResponseBody>())
        .subscribe(object : Observer<ResponseBody>{
            override fun onComplete() {
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
            }

            override fun onSubscribe(d: Disposable) {
                iModel?.mDisposablePool?.add(d)
                if (msg != null) {
                    //如果此Activity是继承IView且正在刷新，则不再loading
                    if ((iBaseView is IView<*>) && iBaseView.isRefreshing) {
                    } else {
                        iBaseView?.showLoading(msg)
                    }
                }
            }

            override fun onNext(responseBody: ResponseBody) {
                // The raw body text is passed on as-is; ParamsUtil.decode is not applied, so the
                // caller receives exactly what the server sent.
                val json = responseBody.string()
                // An empty body counts as failure; any non-empty text, including an error payload
                // from the server, goes to onSuccess.
                if (!json.isNullOrEmpty()) {
                    onSuccess.invoke(json)
                    iBaseView?.finishRefresh()
                } else {
                    onFail.invoke("请求失败,请重试")
                    iBaseView?.finishRefresh(false)
                }
            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
                loge(this, "onError：${e}")
                if (msg != null) {
                    iBaseView?.dismissLoading()
                }
                if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                    onFail.invoke("连接失败,请检查网络状况!")
                } else if (e is JsonParseException) {
                    onFail.invoke("数据解析失败")
                } else {
                    onFail.invoke("网络请求出错!")
                }
                iBaseView?.finishRefresh(false)
            }
        })
}

/**
 * Returns true when the caller may go on to its own success or fail handling, and false when a
 * code has been handled here with a dialog. messageCode and message are read with safe calls, so a
 * null message object is accepted.
 */
fun verifyMessageCodeSuccess(iBaseView: ITopView?, httpResponseMessage: HttpResponseMessage<out Any?>?): Boolean {
    val messageCode = httpResponseMessage?.messageCode
    val message = httpResponseMessage?.message
    // Success and Undefined skip the when entirely; any code other than NoPermissions and
    // NeedUpdatePassword also falls through to true, leaving unknown error codes to the caller's
    // success check.
    if(messageCode != HttpMessageCode.Success.value && messageCode != HttpMessageCode.Undefined.value)
    {
        when(messageCode)
        {
            HttpMessageCode.NoPermissions.value -> {
                if (iBaseView != null && iBaseView.isShowLoading) {
                    iBaseView.dismissLoading()
                }
                // The dialog needs a FragmentManager: an activity view supplies its own, a
                // Fragment view its child manager. Any other view, or null, gets no dialog, yet
                // the function still returns false, so the request ends with no callback.
                val fm =
                    if (iBaseView is FragmentActivity)
                        iBaseView.supportFragmentManager
                    else if (iBaseView is Fragment)
                        iBaseView.childFragmentManager
                    else null
                fm?.let {
                    CircleDialog.Builder()
                        .setTitle(dv(message, "无法验证访问权限,请重新登录"))
                        .setPositive("重新登录", View.OnClickListener {
                            // The positive button's path depends on the view type: when ctx is a
                            // BaseActivity, the user is logged out through CommonHelper, then
                            // doWorkMustLogin runs and its block starts MainActivity.
                            val ctx = iBaseView?.ctx
                            if (ctx is BaseActivity) {
                                CommonHelper.logout(ctx)
                                ctx.doWorkMustLogin {
                                    ctx.startAty(ctx, MainActivity::class.java, true)
                                }
                            } else if (iBaseView is Fragment) {
                                // For a Fragment view whose ctx is not a BaseActivity,
                                // LoginRegisterActivity is started for a result, and MainActivity
                                // follows whatever resultCode comes back.
                                BestActivityResult(iBaseView).start(LoginRegisterActivity::class.java, object : OnActivityResultListener{
                                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                                        // ctx is read again when the result arrives rather than
                                        // captured earlier, and the restart is skipped if it is
                                        // null at that point.
                                        val ctx1 = iBaseView?.ctx
                                        if (ctx1 != null) {
                                            ActivityUtil.startActivtiy(ctx1, MainActivity::class.java)
                                        }
                                    }
                                })
                            }
                        }).setNegative("取消", View.OnClickListener {  }).show(it)
                }
                // Returning false tells the result* functions not to call onSuccess or onFail for
                // this response.
                return false
            }
            HttpMessageCode.NeedUpdatePassword.value -> {
                if (iBaseView != null && iBaseView.isShowLoading) {
                    iBaseView.dismissLoading()
                }
                // Same FragmentManager choice as the permission case; without one the password
                // dialog is skipped but false is still returned.
                val fm =
                    if (iBaseView is FragmentActivity)
                        iBaseView.supportFragmentManager
                    else if (iBaseView is Fragment)
                        iBaseView.childFragmentManager
                    else null
                fm?.let {
                    CircleDialog.Builder()
                        .setTitle(dv(message, "密码已过期，请先修改密码"))
                        .setPositive("确定", View.OnClickListener {
                            val ctx = iBaseView?.ctx
                            ActivityUtil.startActivtiy(ctx!!, ChangePasswordActivity::class.java)
                        }).setNegative("取消", View.OnClickListener {  }).show(it)
                }
                return false
            }
        }
    }
    return true
}

/**
 * Subscribes and turns each item into callbacks keyed on its message code, returning the
 * Disposable so the caller can cancel it. Unlike the result* functions, it adds no loading dialog,
 * no scheduler change and no verifyMessageCodeSuccess; chain async or bindDialogAndDisposable
 * first if those are wanted.
 */
@SuppressLint("CheckResult")
fun <T : Any?> Observable<T>.onResult(
    subErr: ((err: Throwable) -> Unit)? = null,
    success: ((entity: T) -> Unit)? = null
): Disposable {
    return subscribe(Consumer {
        // Each emitted item is cast to HttpResponseMessage, so T must be an HttpResponseMessage
        // type; success still receives the item typed as T.
        val msg = it as HttpResponseMessage<out Any?>
        when
        {
            msg.messageCode == HttpMessageCode.Success.value -> {
                success?.invoke(it)
            }
            msg.messageCode == HttpMessageCode.NeedUpdatePassword.value -> {
                //需要修改密码时不提示
            }
            // Any other code shows a toast with the server message when it is non-empty, else the
            // generic retry text, and success is not called.
            !msg.message.isNullOrEmpty() ->
                toast(dv(msg.message, "请求失败,请重试"))
            else ->
                toast("请求失败,请重试")
        }
    }, Consumer {
        // A stream error toasts the generic retry text first, then passes the Throwable to subErr
        // if one was given.
        toast("请求失败,请重试")
        subErr?.invoke(it)
    })
}

/**
 * The order matters: async comes first, so the later doOnSubscribe hooks run on the subscribing
 * thread rather than on the io scheduler, letting showLoading touch the view. The doOnTerminate
 * dismiss sits downstream of observeOn, so it runs on the main thread.
 */
fun <T : Any?> Observable<T>.bindDialogAndDisposable(
    view: ITopView? = null,
    iModel: IModel? = null,
    msg: String? = null
): Observable<T> = this.async().bindDialog(view, msg).bindDisposable(iModel)

/**
 * Subscribes upstream work on the io scheduler, shifts each emission by withDelay milliseconds (0
 * by default), then delivers results on the Android main thread. delay uses RxJava's computation
 * scheduler by default, so even a zero delay hops through it before observeOn.
 */
fun <T : Any?> Observable<T>.async(withDelay: Long = 0): Observable<T> =
    this.subscribeOn(Schedulers.io())
        .delay(withDelay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Same as async, but results stay on the io scheduler, so downstream callbacks must not touch
 * views.
 */
fun <T : Any?> Observable<T>.asyncIo(withDelay: Long = 0): Observable<T> =
    this.subscribeOn(Schedulers.io())
        .delay(withDelay, TimeUnit.MILLISECONDS)
        .observeOn(Schedulers.io())

/**
 * The text falls back to the loading text when msg is null, so, unlike the result* functions, a
 * dialog is shown whenever a view is given. doOnTerminate fires on onComplete or onError only, not
 * on disposal.
 */
fun <T : Any?> Observable<T>.bindDialog(view: ITopView? = null, msg: String? = null): Observable<T> =
    this.doOnSubscribe {
        view?.showLoading(dv(msg, "加载中..."))
    }.doOnTerminate {
        // The dialog is dismissed when the stream completes or ends with an error.
        view?.dismissLoading()
    }

/**
 * 绑定对象生命周期,若有此Activity未结束,http没有执行完成,http回调仍然会被执行到
 */
fun <T : Any?> Observable<T>.bindDisposable(iModel: IModel? = null): Observable<T> =
    this.doOnSubscribe { iModel?.mDisposablePool?.add(it) }

fun Any.logdApiParams(methodName: String?, params: String?)
{
}

fun Any.logdApiParamsDecode(methodName: String?, params: String?)
{
}

fun Any.logdApiResponse(methodName: String?, response: String?)
{
}

/**
 * Uses the application context from LibApplication, so it can be called without any activity or
 * view at hand, as onResult does.
 */
fun toast(msg: String) {
    ToastUtil.showToast(LibApplication.context, msg, Toast.LENGTH_SHORT)
}

/**
 * Only views that implement IView have a refresh state; for any other ITopView this does nothing,
 * which lets the result* functions call it on any view.
 */
fun ITopView.finishRefresh(success: Boolean = true) {
    if (this is IView<*>) {
        this.finishRefresh(success)
    }
}
