/*
 * Builds the discover screen's web-service requests. Each method puts its filter values into a
 * ParamMap and turns it into searcher parameters, with page index and size for the paged lists. It
 * passes them to the matching getService() call and returns that Observable of the raw
 * ResponseBody. Nothing here parses or keeps the responses.
 */
package fenlatro.cep.module.main.fgm.discover

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.module.base.BaseModel
import fenlatro.cep.webService.ParamMap

/**
 * discover model
 */
class DiscoverModel : BaseModel(), IDiscoverContact.Model {

    /**
     * No filter keys are added, so the request carries only what getParamMap() supplies, without
     * paging.
     */
    override fun getCmmAppFindEntryDetailAllListWhere(): Observable<ResponseBody>
            = getService().getCmmAppFindEntryDetailAllListWhere(
            this.getParamMap().createSearcherParams()
        )

    override fun getCmmAppFindCampaignDetailAllListWhere(): Observable<ResponseBody>
            = getService().getCmmAppFindCampaignDetailAllListWhere(
            this.getParamMap().createSearcherParams()
        )

    /**
     * Unlike most methods here, this one starts from a new ParamMap rather than getParamMap(), so
     * anything getParamMap() would add is absent. Its page arguments also come before the filters,
     * unlike in getCmmNewsPageListWhere.
     */
    override fun getCommunityCampaignInformationPageListWhere(
        pageIndex: Int,
        pageSize: Int,
        campaignID: Int?,
        isPublicity: Boolean? ): Observable<ResponseBody>
            = getService().getCommunityCampaignInformationPageListWhere(
            ParamMap().put("Ispublicity", isPublicity)
                .put("CampaignID", campaignID)
                .createSearcherParams(pageIndex, pageSize)
        )

    /**
     * search is sent under "Search" as an Int. The default of null is declared on
     * IDiscoverContact.Model and inherited here, since an override cannot restate it.
     */
    override fun getCmmNewsPageListWhere(
        communityID: Int?,
        categoryID: Int?,
        search: Int?,
        pageIndex: Int,
        pageSize: Int): Observable<ResponseBody>
            = getService().getCmmNewsPageListWhere(
            this.getParamMap().put("CommunityID", communityID)
                .put("CategoryID", categoryID)
                .put("Search", search)
                .createSearcherParams(pageIndex, pageSize)
        )

    override fun getCommunityNewsCategoryAllListWhere(communityID: Int?): Observable<ResponseBody>
            = getService().getCommunityNewsCategoryAllListWhere(
            this.getParamMap().put("CommunityID", communityID)
                .createSearcherParams()
        )

    /**
     * This also starts from a new ParamMap. filterParams is put after CommunityID and CmmUserID,
     * so a filter map holding either key is applied after them.
     */
    override fun getCommunityCampaignPageListWhere(
            communityID: Int?,
            cmmUserID: Int?,
            filterParams: Map<String, Any>,
            pageIndex: Int,
            pageSize: Int): Observable<ResponseBody>
            = getService().getCommunityCampaignPageListWhere(
            ParamMap().put("CommunityID", communityID)
                .put("CmmUserID", cmmUserID)
                .put(filterParams)
                .createSearcherParams(pageIndex, pageSize)
        )

    /**
     * This is built the same way as the news category request: only CommunityID, with no paging.
     */
    override fun getCarouselsAllListWhere(communityID: Int?): Observable<ResponseBody>
            = getService().getCarouselsAllListWhere(
        this.getParamMap().put("CommunityID", communityID)
            .createSearcherParams()
    )
}
