/*
 * Turns the presenter's requests into parameter maps and passes them to the shared service. Each
 * call returns the raw ResponseBody observable unparsed, so decoding is left to the caller. The
 * paging query chains its filters onto paramMap and finishes with createSearcherParams, which adds
 * the page index and size.
 */
package fenlatro.cep.module.main.fgm.msg.groupNotice.groupNoticeList

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.module.base.BaseModel

class GroupNoticeListModel : BaseModel(), IGroupNoticeListContact.Model {

    override fun getCommunityMessagePageListWhere(cmmUserID: Int?, communityMessageTypeKeyItem: String?, communityMessageStatusKeyItem: String?, fromID: Int?, isManage: Boolean?, search: String?, pageIndex: Int, pageSize: Int): Observable<ResponseBody> {
        return service.getCommunityMessagePageListWhere(paramMap
                .put("CmmUserID", cmmUserID)
                .put("CommunityMessageTypeKeyItem", communityMessageTypeKeyItem)
                .put("CommunityMessageStatusKeyItem", communityMessageStatusKeyItem)
                .put("FromID", fromID)
                .put("IsManage", isManage)
                .put("Search", search)
                .createSearcherParams(pageIndex, pageSize))
    }

    /**
     * Removal parameters are built from the whole entity, and the entity may be null.
     */
    override fun removeCmmMessages(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        return service.removeCmmMessages(paramMap.createRemoveParams(entity))
    }

    /**
     * Used to change a message's publish status; the parameters come from the entity through
     * createSettingParams.
     */
    override fun settingMessagePublishStatus(entity: CmmMessagesVirtual?): Observable<ResponseBody> {
        return service.settingMessagePublishStatus(paramMap.createSettingParams(entity))
    }
}
