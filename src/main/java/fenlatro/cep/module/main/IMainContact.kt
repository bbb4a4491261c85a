/*
 * Sets out the contract between the main screen's view, presenter and model. The presenter asks
 * the model for the community list, a user's message groups, login verification and update info,
 * and each request comes back as a raw ResponseBody observable. Results return to the activity
 * through View callbacks such as showCommunityChoiceDialog, refreshCommunitySelectDialogData,
 * getCmmUserMessagesGroupAllListResult and verifyUserLoginResult.
 */
package fenlatro.cep.module.main

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.AccessDeviceInfo
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.entity.HttpResponseMessage
import fenlatro.cep.util.CommonHelper
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IMainContact {

    interface View : IView<Presenter> {
        fun refresh()

        /**
         * 显示社区选择Dialog
         */
        fun showCommunityChoiceDialog(list: List<CmmCommunityVirtual>)

        /**
         * 刷新社区信息
         */
        fun refreshCommunitySelectDialogData(list: List<CmmCommunityVirtual>)

        /**
         * 获取用户消息成功返回结果
         */
        fun getCmmUserMessagesGroupAllListResult(result: List<CmmMessagesGroupVirtual>?)

        /**
         * 验证用户是否已经登录的结果
         */
        fun verifyUserLoginResult(result: HttpResponseMessage<Boolean>?)

        /**
         * 完成刷新
         */
        fun finishRefreshOfFgm(success: Boolean = true)

        /**
         * 社区选择变化，通知新闻Fragment
         */
        fun informFgmWhenCommunitySelected(select: CmmCommunityVirtual)

        /**
         * 显示社区未发布、隐藏、删除相关的dialog
         */
        fun showCommunityUnreleasedDialog(curCommunitySelect: CmmCommunityVirtual, list: List<CmmCommunityVirtual>)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * MainActivity.start passes false, so a routine refresh loads the list without opening the
         * chooser. showCommunitySelectDialog leaves the default of true when it has no cached
         * list.
         */
        fun getCommunityAllListWhere(isShowCommunityChoiceDialog: Boolean = true, isIncludeProfile: Boolean? = false)

        fun getCmmUserMessagesGroupAllListWhere(cmmUserId: Int?)

        /**
         * 验证用户是否已经登录
         */
        fun verifyUserLogin(accessDeviceInfo: AccessDeviceInfo? = CommonHelper.getAccessDeviceInfo())

        fun checkUpdate()
    }

    interface Model : IModel {
        /**
         * 查询社区检查更新内容
         */
        fun getCommunityAndroidAppVersionInfo(): Observable<ResponseBody>?

        fun getCommunityAllListWhere(isIncludeProfile: Boolean?): Observable<ResponseBody>?

        fun getCmmUserMessagesGroupAllListWhere(cmmUserId: Int?): Observable<ResponseBody>?

        /**
         * 验证用户帐号是否在线
         */
        fun verifyUserLogin(accessDeviceInfo: AccessDeviceInfo?): Observable<ResponseBody>?

    }

}
