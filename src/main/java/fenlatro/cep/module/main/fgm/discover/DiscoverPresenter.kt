/*
 * Loads the data blocks of a discover screen and hands each one to the view. Each public method
 * asks the model for one kind of data and decodes the response with a result helper. It then calls
 * the view's matching result method, mostly passing null on failure so the view handles both
 * outcomes in one place. Campaign, tip and news loads first wait for getServerTime and forward
 * that time with their list. The public-campaign load chains two requests: the container response
 * supplies the filter for the campaign page query, so the second request cannot start before the
 * first succeeds.
 */
package fenlatro.cep.module.main.fgm.discover

import fenlatro.cep.entity.CmmAppFindCampaignContainer
import fenlatro.cep.entity.CmmAppFindEntryDetail
import fenlatro.cep.entity.CmmCampaignVirtual
import fenlatro.cep.entity.CmmCarouselsInCommunityVirtual
import fenlatro.cep.entity.CmmInformationInCampaignVirtual
import fenlatro.cep.entity.CmmNewsCategoryVirtual
import fenlatro.cep.entity.CmmNewsVirtual
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultHttpResponseMessageObject
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.resultPageInfo
import fenlatro.mvp.applibrary.ext.dv

class DiscoverPresenter :
    BasePresenter<IDiscoverContact.View, IDiscoverContact.Model>(), IDiscoverContact.Presenter {
    /**
     * Created eagerly and passed as iModel to every result helper below, alongside mView; every
     * model and view access is a safe call, so nothing is invoked while either is null.
     */
    override var mModel: IDiscoverContact.Model? = DiscoverModel()


    /**
     * communityID is forwarded unchanged and may be null. Success and failure both reach
     * getCarouselsAllListResult, with null marking failure, and no toast is shown.
     */
    override fun getCarouselsAllListWhere(communityID: Int?) {


        mModel?.getCarouselsAllListWhere(communityID)?.resultArray(
            cls = CmmCarouselsInCommunityVirtual::class.java,
            iBaseView = mView,
            iModel = mModel,
            onSuccess = {
                mView?.getCarouselsAllListResult(it)
            },
            onFail = {
                mView?.getCarouselsAllListResult(null)
            }
        )


    }

    /**
     * 获取活动列表 (公示活动)
     */
    override fun getCamPublicChair() {
        // The campaign list needs this container's parameters, so it is requested only after this
        // call completes. If this call fails, the view gets no result call, only a toast when
        // there is a message.
        mModel?.getCmmAppFindCampaignDetailAllListWhere()?.resultObject(CmmAppFindCampaignContainer::class.java,
            iBaseView = mView,
            iModel = mModel,
            onSuccess = { camContainer ->
                val parameters: MutableMap<String, Any> = mutableMapOf()

                if (camContainer.isContainer == true) {
                    // Filters are gathered only when isContainer is true and functionList is
                    // non-empty; the size check keeps first() from throwing on an empty list.
                    // Otherwise the map stays empty and the campaign query runs without filters.
                    if ((camContainer.functionList?.size ?: 0) > 0) {
                        // Only the first function's parameters are used, so any later functions in
                        // the list are ignored.
                        camContainer.functionList?.first()?.parameters?.forEach {
                            // Parameters without a name are skipped, and a null value is stored as
                            // an empty string because the map holds non-null values. If a name
                            // repeats, the later value overwrites the earlier one.
                            it.parameterName?.let { parameterName ->
                                parameters.put(parameterName, it.parameterValue ?: "")
                            }
                        }

                    }
                }


                getServerTime { serverTime ->
                    val communityUserID = PreferencesUtils.getCommunityUserID()
                    // A missing, zero or negative user ID is sent as null rather than as a number:
                    // for example, 0 becomes null while 15 stays 15.
                    val nullableCommunityUserID: Int? =
                        if ((communityUserID ?: 0) <= 0) null else communityUserID

                    // Only the first page of 20 campaigns is fetched. The same pageIndex and
                    // pageSize are given again to resultPageInfo, so the two pairs must be changed
                    // together.
                    mModel?.getCommunityCampaignPageListWhere(
                        communityID = PreferencesUtils.getCommunityIDByUserReading(),
                        cmmUserID = nullableCommunityUserID,
                        filterParams = parameters,
                        pageIndex = 1,
                        pageSize = 20
                    )?.resultPageInfo(
                        cls = CmmCampaignVirtual::class.java,
                        pageIndex = 1,
                        pageSize = 20,
                        iBaseView = mView,
                        iModel = mModel,
                        onSuccess = {
                            mView?.getCamPublicChairResult(it.content, camContainer, serverTime)

                        },
                        onFail = { errorMessage ->
                            mView?.getCamPublicChairResult(null, camContainer, serverTime)
                            errorMessage?.let {
                                // On failure the view first receives a null list with the
                                // container and server time, then a toast if a message exists; the
                                // success path shows no toast.
                                mView?.toast(it)
                            }
                        }
                    )


                }
            },
            onFail = { errorMessage ->
                errorMessage?.let { mView?.toast(it) }
            }
        )

    }


    /**
     * 获取活动列表 (推荐)
     */
    override fun getCamRecommend() {
        // Follows the same query as the public-campaign load but skips the container request. The
        // filter is the fixed map from getCamRecommendParams, and the user ID gets the same
        // zero-or-null handling.
        getServerTime { serverTime ->
            val communityUserID = PreferencesUtils.getCommunityUserID()
            val nullableCommunityUserID: Int? =
                if ((communityUserID ?: 0) <= 0) null else communityUserID
            mModel?.getCommunityCampaignPageListWhere(
                communityID = PreferencesUtils.getCommunityIDByUserReading(),
                cmmUserID = nullableCommunityUserID,
                filterParams = getCamRecommendParams(),
                pageIndex = 1,
                pageSize = 20
            )?.resultPageInfo(
                cls = CmmCampaignVirtual::class.java,
                pageIndex = 1,
                pageSize = 20,
                iBaseView = mView,
                iModel = mModel,
                onSuccess = {
                    mView?.getCamRecommendResult(it.content, serverTime)
                },
                onFail = { errorMessage ->
                    mView?.getCamRecommendResult(null, serverTime)
                    errorMessage?.let { mView?.toast(it) }
                }
            )

        }
    }


    /**
     * 获取活动列表 (报名)
     */
    override fun getCamEnroll() {
        // Same query shape as getCamRecommend, filtered by getCamCamEnrollParams instead.
        getServerTime { serverTime ->
            val communityUserID = PreferencesUtils.getCommunityUserID()
            val nullableCommunityUserID: Int? =
                if ((communityUserID ?: 0) <= 0) null else communityUserID
            mModel?.getCommunityCampaignPageListWhere(
                communityID = PreferencesUtils.getCommunityIDByUserReading(),
                cmmUserID = nullableCommunityUserID,
                filterParams = getCamCamEnrollParams(),
                pageIndex = 1,
                pageSize = 20
            )?.resultPageInfo(
                cls = CmmCampaignVirtual::class.java,
                pageIndex = 1,
                pageSize = 20,
                iBaseView = mView,
                iModel = mModel,
                onSuccess = {
                    mView?.getCamEnrollResult(it.content, serverTime)
                },
                onFail = { errorMessage ->
                    mView?.getCamEnrollResult(null, serverTime)
                    errorMessage?.let { mView?.toast(it) }
                }
            )

        }
    }


    /**
     * 获取贴士信息
     */
    override fun getCamInformation() {
        // Requests the first 5 tips across all campaigns, with campaignID null and isPublicity
        // true. Unlike the campaign loads, the whole page result is passed to the view rather than
        // only its content, and failure shows no toast.
        getServerTime { serverTime ->
            mModel?.getCommunityCampaignInformationPageListWhere(
                pageIndex = 1,
                pageSize = 5,
                campaignID = null,
                isPublicity = true
            )?.resultPageInfo(
                cls = CmmInformationInCampaignVirtual::class.java,
                pageIndex = 1,
                pageSize = 5,
                iBaseView = mView,
                iModel = mModel,
                onSuccess = {
                    mView?.getCamInformationResult(it, serverTime)
                },
                onFail = {
                    mView?.getCamInformationResult(null, serverTime)
                }
            )
        }

    }


    /**
     * A new map is built on each call, so a caller that adds entries does not affect later
     * requests.
     */
    override fun getCamRecommendParams(): MutableMap<String, Any> {
        val camParameter: MutableMap<String, Any> = mutableMapOf()
        camParameter.put("IsRecommend", "1")
        return camParameter
    }

    /**
     * Like getCamRecommendParams, this returns a fresh single-entry map whose value is a string,
     * not a number.
     */
    override fun getCamCamEnrollParams(): MutableMap<String, Any> {
        val camParameter: MutableMap<String, Any> = mutableMapOf()
        camParameter.put("CampaignStatus", "2")
        return camParameter
    }


    /**
     * The three filters are passed positionally, followed by page 1 and size 4, so only the first
     * four news items are fetched. Only the page content reaches the view, and failure sends null
     * without a toast.
     */
    override fun getCmmNewsPageListWhere(
        CommunityID: Int?,
        CategoryID: Int?,
        Search: Int?
    ) {
        getServerTime { serverTime ->
            mModel?.getCmmNewsPageListWhere(
                CommunityID,
                CategoryID,
                Search,
                1,
                4
            )?.resultPageInfo(
                cls = CmmNewsVirtual::class.java,
                pageIndex = 1,
                pageSize = 4,
                iBaseView = mView,
                iModel = mModel,
                onSuccess = {
                    mView?.getCmmNewsPageListResult(it.content, serverTime)
                },
                onFail = {
                    mView?.getCmmNewsPageListResult(null, serverTime)
                }
            )
        }

    }

    /**
     * Fetches the full category list for the given community with no paging. A failure sends null
     * to the same callback.
     */
    override fun getCommunityCategoryNews(intCommunityID: Int?) {
        mModel?.getCommunityNewsCategoryAllListWhere(intCommunityID)?.resultArray(
            cls = CmmNewsCategoryVirtual::class.java,
            iBaseView = mView,
            iModel = mModel,
            onSuccess = {
                mView?.getCommunityCategoryNewsResult(it)
            },
            onFail = {
                mView?.getCommunityCategoryNewsResult(null)
            }
        )


    }


    /**
     * The response carries its own success flag, so a completed request can still be a failure. In
     * both failure cases the view gets a message dialog and its result callback is not called.
     */
    override fun getCmmAppFindEntryDetailAllListWhere() {
        mModel?.getCmmAppFindEntryDetailAllListWhere()?.resultHttpResponseMessageObject(
            cls = CmmAppFindEntryDetail::class.java,
            iBaseView = mView,
            iModel = mModel,
            onSuccess = {
                if (it.success == true) {
                    // Reached only when the flag is true. The content is passed on as decoded,
                    // without further checks.
                    mView?.getCmmAppFindEntryDetailAllListResult(it.content)
                } else {
                    // The server message is shown when available; otherwise the fixed Chinese
                    // retry text is shown.
                    mView?.msgDialog(
                        it.message.dv("获取数据失败，请重试")
                    )
                }

            },
            onFail = { errorMessage ->
                mView?.msgDialog(errorMessage)
            }
        )


    }

}
