/*
 * Defines the chat screen's MVP contract. The Model returns raw ResponseBody observables, and the
 * Presenter exposes the actions the screen triggers. The View receives the finished results: the
 * friend detail, history and news record lists, and the send outcome. ChatModel implements the
 * Model, and ChatActivity implements the View.
 */
package fenlatro.cep.module.chat.chat

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmChatFriendVirtual
import fenlatro.cep.entity.CmmChatVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

/**
 * Describe：聊天接口
 */
interface IChatContact {
    interface Model : IModel {
        fun getChatFriendDetail(chatFriendID: Int?, friendID: Int?): Observable<ResponseBody>//聊天好友详细信息
        /**
         * Both bounds are nullable, so a caller can supply only maxID or only minID.
         */
        fun getPrivateChatIMListWhere(chatRelatedID: Int?, maxID: Int?, minID: Int?): Observable<ResponseBody>//私聊记录集查询
        fun settingPrivateChatIM(settingEntities: MutableList<CmmChatVirtual>?): Observable<ResponseBody>//私聊记录集操作
    }

    interface View : IView<Presenter> {
        fun getChatFriendDetailSuccess(detail: CmmChatFriendVirtual)//聊天好友详细信息
        fun getPrivateChatIMListHistoryResult(result: MutableList<CmmChatVirtual>?)//私聊记录集查询结果
        fun getPrivateChatIMListNewsResult(result: MutableList<CmmChatVirtual>?)//私聊记录集查询结果
        /**
         * ChatActivity treats a null or empty errMsg as success and otherwise shows it as a toast.
         */
        fun sendResult(errMsg: String?, entity: CmmChatVirtual)//发送返回结果
    }

    interface Presenter : IPresenter<View, Model> {
        fun getChatFriendDetail(chatFriendID: Int?, friendID: Int?)//聊天好友详细信息
        /**
         * ChatActivity passes the adapter's minID here to load older records.
         */
        fun getPrivateChatIMListHistory(chatRelatedID: Int?, minID: Int?)//私聊记录集查询结果
        /**
         * ChatActivity passes the adapter's maxID here for polling, the first load and the reload
         * after a send.
         */
        fun getPrivateChatIMListNews(chatRelatedID: Int?, maxID: Int?)//私聊记录集查询结果
        fun sendContent(chatFriend: CmmChatFriendVirtual?, content: String?)//发送消息
        fun sendAttachment(chatFriend: CmmChatFriendVirtual?)//发送附件
        fun sendRecord(chatFriend: CmmChatFriendVirtual?, localPath: String?, duration: Int)//发送录音
    }
}
