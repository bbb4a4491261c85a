/*
 * Defines the contract for the group chat screen as three nested roles. The `Presenter` takes
 * requests from the screen and calls `Model` methods, which return `Observable<ResponseBody>`. The
 * presenter then hands the parsed entities back through the `View` callbacks. Most presenter
 * methods line up with a model call and a view callback of a matching name. The two message-list
 * methods of the presenter both go through the one model list query, each filling a different
 * bound. The view callbacks take nullable results, so implementations must handle a missing
 * detail, notice or list.
 */
package fenlatro.cep.module.chat.groupChat

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmGroupChatVirtual
import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IGroupChatContact
{
    // Each method only describes a request and returns the response body unparsed. Parsing and
    // delivery to the view belong to the presenter.
    interface Model : IModel
    {
        /**
         * 获取群聊详情
         */
        fun getChatGroupDetail(sysID: Int?): Observable<ResponseBody>

        /**
         * 获取最新公告
         */
        fun getChatGroupNewestTopicWhere(groupId: Int?): Observable<ResponseBody>

        /**
         * 获取历史消息列表
         */
        fun getChatGroupIMListWhere(groupId: Int?, maxId: Int?, minId: Int?): Observable<ResponseBody>

        /**
         * 发送IM消息
         */
        fun settingGroupChatIM(settingEntities: List<CmmGroupChatVirtual>?): Observable<ResponseBody>

        /**
         * 打开或关闭群聊
         */
        fun settingChatGroupBanned(params: List<CmmGroupsInCampaignVirtual>?): Observable<ResponseBody>

        /**
         * 设置群聊成员权限（是否禁言）
         */
        fun settingChatGroupMemberBanned(params: List<CmmUsersInGroupVirtual>?): Observable<ResponseBody>

        /**
         *  读取当前用户在群聊的禁言设置
         */
        fun getStudyGroupMemberBannedWhere(groupId: Int?, userId: Int?): Observable<ResponseBody>
    }

    // These callbacks are the presenter's only way to report results. Each takes the already
    // parsed entity or list, not the raw response.
    interface View : IView<Presenter>
    {
        //设置群聊详情返回
        fun getChatGroupDetailResult(detail: CmmGroupsInCampaignVirtual?)

        //读取并设置最新的公告
        fun getChatGroupNewestTopicWhereResult(result: CmmMessageDetailVirtual?)

        //设置最新的聊天记录
        fun getChatGroupIMListNewsResult(result: List<CmmGroupChatVirtual>?)

        //设置历史聊天记录
        fun getChatGroupIMListHistoryResult(result: List<CmmGroupChatVirtual>?)

        //发送结果
        fun sendResult(errMsg: String?, entity: CmmGroupChatVirtual)

        //禁言群聊成功
        fun settingChatGroupBannedSuccess(entity: CmmGroupsInCampaignVirtual)

        //设置群聊成员权限
        fun settingChatGroupMemberBannedSuccess(isBanned: Boolean)

        //获取当前用户的禁言设置
        fun getStudyGroupMemberBannedSuccess(itemPos: Int, itemView: android.view.View, isBanned: Boolean)
    }

    // The presenter splits the model's single message-list query into `getChatGroupIMListHistory`
    // (by `minId`) and `getChatGroupIMListNews` (by `maxId`). It reports each through its own view
    // callback.
    interface Presenter : IPresenter<View, Model>
    {
        /**
         * 获取群聊详情
         */
        fun getChatGroupDetail(sysID: Int?)

        /**
         * 获取最新公告
         */
        fun getChatGroupNewestTopicWhere(groupId: Int?)

        /**
         * 获取历史消息列表
         */
        fun getChatGroupIMListHistory(groupId: Int?, minId: Int?)

        /**
         * 获取最新聊天消息
         */
        fun getChatGroupIMListNews(groupId: Int?, maxId: Int?)

        /**
         * 发送IM消息
         */
        fun sendContent(groupID: Int?, content: String?)

        /**
         * 发送IM消息(语音)
         */
        fun sendRecord(groupID: Int?, localPath: String?, duration: Int)

        /**
         * 发送IM消息(附件/图片)
         */
        fun sendAttachment(groupID: Int?)

        //禁言群聊
        fun settingChatGroupBanned(group: CmmGroupsInCampaignVirtual, isBanned: Boolean)

        //设置群聊成员权限
        fun settingChatGroupMemberBanned(groupId: Int?, userId: Int?, isBanned: Boolean)

        //获取当前用户的禁言设置
        fun getStudyGroupMemberBannedWhere(itemPos: Int, itemView: android.view.View, groupId: Int?, userId: Int?)
    }
}
