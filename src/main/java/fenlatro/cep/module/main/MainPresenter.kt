/*
 * Presenter for the main screen. It asks the model for the visible communities, the Android app
 * version info, the message groups and the login check, and turns each response into typed results
 * with the resultArray, resultObject and resultHttpResponseMessageObject helpers. It then passes
 * those results to the view. When loading communities it also picks which one to open, and the
 * version check limits non-forced update reminders to one per hour using a time stored in
 * preferences.
 */
package fenlatro.cep.module.main

import android.content.DialogInterface
import java.util.Calendar
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.entity.AppVersionInfo
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.myExt.isDeBugMode
import fenlatro.cep.util.AppVersionHelper
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject

/**
 * 主页类-P层
 */
class MainPresenter : BasePresenter<IMainContact.View, IMainContact.Model>(), IMainContact.Presenter {

    /**
     * The model is created when the presenter is built. Every request uses a safe call, so a null
     * model means the request is skipped with no callback to the view.
     */
    override var mModel: IMainContact.Model? = MainModel()


    /**
     * 从集合中找到对应当前用户阅读的社区
     */

    fun getCommunityByID(communityID: Int?, communities: List<CmmCommunityVirtual>?): CmmCommunityVirtual? {
        // A null or non-positive ID returns null without scanning the list. Otherwise the first
        // community whose sysID matches is returned.
        if ((communityID ?: 0) > 0) {
            if (!communities.isNullOrEmpty()) {
                communities?.forEach { community ->
                    if (communityID == community.sysID) {
                        return community
                    }
                }
            }
        }
        return null
    }


    /**
     * 得到用户可见的社区编号、社区名称等基本信息
     */
    override fun getCommunityAllListWhere(isShowCommunityChoiceDialog: Boolean, isIncludeProfile: Boolean?) {
        mModel?.getCommunityAllListWhere(isIncludeProfile)?.resultArray(CmmCommunityVirtual::class.java, mView, mModel,
                onSuccess = {
                    //刷新数据
                    mView?.refreshCommunitySelectDialogData(it)
                    //直接弹出则跳转至默认选中的社区，没有则显示选项弹框
                    if (!isShowCommunityChoiceDialog) {
                        // The community the user last read takes priority. If it is null, the
                        // stored community ID is used instead.
                        var mReaderCommunityId: Int = PreferencesUtils.getCommunityIDByUserReading() ?: PreferencesUtils.getCommunityID()
                        var mReaderCommunity: CmmCommunityVirtual? = getCommunityByID(mReaderCommunityId, it)
                        var existEffectiveCommunity = false
                        if (mReaderCommunity != null) {
                            existEffectiveCommunity = true
                        } else {
                            // This loop keeps the last community whose parentID is null or not
                            // positive, not the first one. With root communities A and B, B is
                            // picked. existEffectiveCommunity stays false, so the saved community
                            // is treated as missing.
                            it.forEach { community ->
                                if ((community.parentID ?: 0) <= 0) {
                                    mReaderCommunity = community
                                }
                            }
                        }
                        // A released community goes straight to the fragment. If it is unreleased,
                        // the user's own saved community gets the unreleased dialog, while the
                        // root-community fallback gets the plain choice dialog.
                        if (mReaderCommunity != null) {
                            if (mReaderCommunity?.statusKeyItem == CommunityPublishStatusKeyItem.Released.value) {
                                mView?.informFgmWhenCommunitySelected(mReaderCommunity!!)
                            } else {
                                if (existEffectiveCommunity) {
                                    mView?.showCommunityUnreleasedDialog(mReaderCommunity!!, it)
                                } else {
                                    mView?.showCommunityChoiceDialog(it)
                                }
                            }
                        } else {
                            var community: CmmCommunityVirtual? = null
                            // Only reached when there is no saved match and no root community.
                            // This also keeps the last released item in the list.
                            it.forEach { item ->
                                if (item.statusKeyItem == CommunityPublishStatusKeyItem.Released.value) {
                                    community = item
                                }
                            }
                            if (community != null) {
                                mView?.informFgmWhenCommunitySelected(community!!)
                            } else {
                                // Shown when no community is released. Dismissing the dialog
                                // triggers a view refresh.
                                mView?.msgDialog("当前无社区，请刷新重试", "好的", null, DialogInterface.OnDismissListener {
                                    mView?.refresh()
                                })
                            }
                        }
                    } else {
                        mView?.showCommunityChoiceDialog(it)
                    }
                    mView?.finishRefreshOfFgm()
                },
                onFail = { message ->
                    mView?.toast(message)
                    mView?.finishRefreshOfFgm(false)
                })
    }

    /**
     * 得到安卓APP社区端各渠道的版本信息
     */
    override fun checkUpdate() {
        mModel?.getCommunityAndroidAppVersionInfo()?.resultObject(AppVersionInfo::class.java, mView, mModel, onSuccess = {
            //设置调试
            if (isDeBugMode()) {
                // In debug mode both version codes are overwritten with 1 before the update check
                // reads them.
                it.appVersionCode = 1
                it.appMinVersionCode = 1
            }
            getContext().let { ctx ->
                if (AppVersionHelper.hasUpdateVersion(ctx, it)) {
                    var c = Calendar.getInstance()
                    //判断之前是否提醒过
                    val notifyDownloadNewVersionTime = PreferencesUtils.notifyDownloadNewVersionTime
                    if (notifyDownloadNewVersionTime != null) {
                        //下次提醒时间未到
                        var t = notifyDownloadNewVersionTime.time
                        // The stored time marks when the next reminder is allowed. While that time
                        // is still in the future, only a forced update gets past this point. A
                        // non-forced update returns without showing a dialog.
                        if (t >= c.timeInMillis) {
                            //不是强制更新则不再提醒
                            if (!AppVersionHelper.isCoerceUpdate(ctx, it)) {
                                return@resultObject
                            }
                        }
                    }
                    AppVersionHelper.showUpdateVersionDialog(ctx, it)
                    // The next reminder is set one hour from now. For example, a dialog shown at
                    // 10:00 stores 11:00, so checks before 11:00 show nothing unless the update is
                    // forced.
                    c.add(Calendar.HOUR, 1)
                    PreferencesUtils.saveNotifyDownloadNewVersionTime(c.time)
                }
            }
        }, onFail = {

        })
    }


    /**
     * 得到消息分组及分组下未阅读消息数基本信息
     */
    override fun getCmmUserMessagesGroupAllListWhere(integer: Int?) {
        // On failure the same view callback gets null, so the view handles both success and
        // failure in one method.
        mModel?.getCmmUserMessagesGroupAllListWhere(integer)?.resultArray(CmmMessagesGroupVirtual::class.java, mView, mModel, onSuccess = {
            mView?.getCmmUserMessagesGroupAllListResult(it)
        }, onFail = {
            mView?.getCmmUserMessagesGroupAllListResult(null)
        })
    }

    /**
     * 验证用户是否可用
     */
    override fun verifyUserLogin(accessDeviceInfo: AccessDeviceInfo?) {
        // javaObjectType asks for the boxed Boolean type. On failure the view receives null, which
        // is distinct from a false result.
        mModel?.verifyUserLogin(accessDeviceInfo)?.resultHttpResponseMessageObject(Boolean::class.javaObjectType, mView, mModel, onSuccess = {
            mView?.verifyUserLoginResult(it)
        }, onFail = {
            mView?.verifyUserLoginResult(null)
        })
    }
}
