/*
 * Builds the request for one page of users in a campaign group. The group ID is put under GroupID,
 * the page index and size are added as search parameters, and the service's Observable is returned
 * to the presenter without being subscribed.
 */
package fenlatro.cep.module.campaignDetail.group

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

class GroupModel : BaseModel(), IGroupContact.Model {

    /**
     * Both BaseModel and IGroupContact.Model supply these members, so Kotlin needs the explicit
     * super<IGroupContact.Model> to pick the interface's version.
     */
    override fun onDetach() {
        super<IGroupContact.Model>.onDetach()
    }

    override fun getCommunityUsersInCampaignGroupPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        groupID: Int?
    ): Observable<ResponseBody> {
        return service.getCommunityUsersInCampaignGroupPageListWhere(
            ParamMap().put("GroupID", groupID).createSearcherParams(pageIndex, pageSize)
        )
    }


    override fun addDisposable(disposable: Disposable) {
        super<IGroupContact.Model>.addDisposable(disposable)
    }


}
