/*
 * Implements the contact's Model by building request parameters and handing them to an endpoint
 * from getService(). Searches chain getParamMap().put(...) and finish with createSearcherParams().
 * Updates go through ParamsUtil.createUpdateParams, and uploads through createUploadFileParams.
 * Each method issues one request and keeps no state between calls.
 */
package fenlatro.cep.module.userInfo.myInfo

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.utils.ParamsUtil

class MyInfoModel : BaseModel(), IMyInfoContact.Model {
    /**
     * A null status becomes a null value under "Status", because status?.value is passed to put
     * unchanged.
     */
    override fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?): Observable<ResponseBody> {
        return getService().getCommunityAllListWhere(
                getParamMap()
                        .put("Status", status?.value)
                        .put("IsIncludeProfile", isIncludeProfile)
                        .createSearcherParams())
    }

    override fun getCommunityUsersDetail(communityUserID: Int?): Observable<ResponseBody>
    {
        var map = mutableMapOf<String,Any>()
        communityUserID?.let { map.put("CommunityUserID",communityUserID) }
        // The request is built from getParamMap(), with communityUserID passed unchanged even when
        // it is null.
        return getService().getCommunityUsersDetail(getParamMap().put("CommunityUserID",communityUserID).createSearcherParams())
    }

    override fun updateCommunityUsers(communityUsers: CmmCommunityUsersVirtual?): Observable<ResponseBody> {
        // The whole object, or null, is converted by ParamsUtil.createUpdateParams and sent as the
        // update body.
        return getService().updateCommunityUsers(ParamsUtil.createUpdateParams(communityUsers))
    }

    override fun getPickListAllListWhere(category: PickListCategory?): Observable<ResponseBody> {
        var map = mutableMapOf<String,Any>()
        category?.let { map.put("CategoryName",category.value) }
        // The request sends category?.value under "CategoryName", so a null category is passed on
        // as a null value.
        return getService().getPickListAllListWhere(getParamMap().put("CategoryName",category?.value).createSearcherParams())
    }
    /**
     * Bytes, name and category all go into createUploadFileParams; null bytes are handed on
     * unchanged.
     */
    override fun uploadFile(fileBytes: ByteArray?, fileName:String, fileCategory: FileCategory)
    :Observable<ResponseBody> = getService().uploadFile(
            getParamMap().createUploadFileParams(fileBytes,fileName,fileCategory))

}
