/*
 * Defines the contract between model, presenter and view for the study group list. The view asks
 * the presenter with a user ID, the model returns the raw response body, and the view receives a
 * parsed group list that may be null.
 */
package fenlatro.cep.module.main.fgm.studyGroup

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmGroupsInCampaignVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IStudyGroupContact {
    interface Model : IModel {
        fun getCmmStudyGroupAllListWhere(cmmUserId: Int?): Observable<ResponseBody>

    }

    interface Presenter : IPresenter<View, Model> {
        fun getCmmStudyGroupAllListWhere(cmmUserId: Int?)
    }

    interface View : IView<Presenter> {
        fun getCmmStudyGroupAllListResult(result: List<CmmGroupsInCampaignVirtual>?)
    }
}
