/*
 * Passes the view's request to the model and parses the response body into a list of
 * CmmGroupsInCampaignVirtual with resultArray. Success and failure both end in
 * getCmmStudyGroupAllListResult, and the failure path passes null so the view shows an empty list.
 */
package fenlatro.cep.module.main.fgm.studyGroup

import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class StudyGroupPresenter :
    BasePresenterKt<IStudyGroupContact.View, IStudyGroupContact.Model>()
    , IStudyGroupContact.Presenter {
    override var mModel: IStudyGroupContact.Model? = StudyGroupModel()

    override fun getCmmStudyGroupAllListWhere(cmmUserId: Int?) {
        mModel?.getCmmStudyGroupAllListWhere(cmmUserId)?.resultArray(CmmGroupsInCampaignVirtual::class.java, mView, mModel,
                {
                    mView?.getCmmStudyGroupAllListResult(it)
                }, {
                    mView?.getCmmStudyGroupAllListResult(null)
                })
    }
}
