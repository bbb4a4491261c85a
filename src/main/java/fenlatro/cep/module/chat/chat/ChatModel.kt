/*
 * Builds the chat network requests. Each call puts named values into the shared paramMap, wraps
 * them as search or setting parameters, and returns the service's raw response stream.
 */
package fenlatro.cep.module.chat.chat

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmChatVirtual
import fenlatro.cep.module.base.BaseModel

/**
 * Describe：聊天Model层
 */
class ChatModel : BaseModel(), IChatContact.Model {
    override fun getChatFriendDetail(chatFriendID: Int?, friendID: Int?): Observable<ResponseBody> {
        return service.getChatFriendDetail(paramMap.put("ChatFriendID", chatFriendID).put("FriendID", friendID).createSearcherParams())
    }

    override fun getPrivateChatIMListWhere(chatRelatedID: Int?, maxID: Int?, minID: Int?): Observable<ResponseBody> {
        return service.getPrivateChatIMListWhere(paramMap.put("ChatRelatedID", chatRelatedID).put("MaxID", maxID).put("MinID", minID).createSearcherParams())
    }

    override fun settingPrivateChatIM(settingEntities: MutableList<CmmChatVirtual>?): Observable<ResponseBody> {
        // A null list is replaced by an empty one before the setting parameters are built.
        return service.settingPrivateChatIM(paramMap.createSettingParams(settingEntities ?: arrayListOf()))
    }
}
