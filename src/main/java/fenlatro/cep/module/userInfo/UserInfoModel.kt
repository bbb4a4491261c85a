/*
 * Turns caller arguments into request parameters for user-detail, pick-list and campaign-schedule
 * lookups, and returns the service's raw ResponseBody observable unparsed. Each lookup starts from
 * getParamMap(), chains put calls, wraps the result with ParamMap.createSearcherParams and calls
 * the service method of the same name. Decoding the body is left to the presenter.
 */
package fenlatro.cep.module.userInfo

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap

import okhttp3.ResponseBody

import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class UserInfoModel : BaseModel(), IUserInfoContact.Model {
    /**
     * Forwards explicitly to the IUserInfoContact.Model implementation chosen by the super
     * qualifier; onDetach below does the same.
     */
    override fun addDisposable(disposable: Disposable) {
        super<IUserInfoContact.Model>.addDisposable(disposable)
    }

    override fun onDetach() {
        super<IUserInfoContact.Model>.onDetach()
    }

    override fun getCommunityUsersDetail(communityUserID: Int?): Observable<ResponseBody> {
        val map = LinkedHashMap<String, Any>()
        communityUserID?.let { map["CommunityUserID"] = it }
        // A null ID is still passed to put under the CommunityUserID key.
        val params = ParamMap.createSearcherParams(getParamMap().put("CommunityUserID", communityUserID))
        return getService().getCommunityUsersDetail(params)
    }

    override fun getPickListAllListWhere(category: PickListCategory?): Observable<ResponseBody> {
        val map = LinkedHashMap<String, Any>()
        category?.let { map["CategoryName"] = it.value }
        // With a null category, null is put for CategoryName.
        val paramMap = ParamMap.createSearcherParams(getParamMap().put("CategoryName", category?.value))
        return getService().getPickListAllListWhere(paramMap)
    }

    /**
     * 取得用户采集安全计划--获取 拍摄时段字典数据
     */
    override fun getUserCampaignScheduleSettingAllListWhere(cmmUserID: Int?, campaignID: Int?, search: String?): Observable<ResponseBody> {
        val paramMap = ParamMap.createSearcherParams(getParamMap()
                .put("CmmUserID", cmmUserID)
                .put("CampaignID", campaignID)
                .put("Search", search))  //查询的条件
        return getService().getUserCampaignScheduleSettingAllListWhere(paramMap)
    }
}
