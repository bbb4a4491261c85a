/*
 * Declares the view, presenter and model roles for the member list. The model returns a raw
 * response, the presenter loads it, and the view receives the parsed list or null.
 */
package fenlatro.cep.module.main.fgm.studyGroup.groupMember

import io.reactivex.Observable

import okhttp3.ResponseBody

import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IGroupMemberContact {
    interface View : IView<Presenter> {
        fun getUsersInStudyGroupAllListWhereResult(result: List<CmmUsersInGroupVirtual>?)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * The search text defaults to null; the activity passes only the group ID and does its
         * searching locally.
         */
        fun getUsersInStudyGroupAllListWhere(groupId: Int?, search: String? = null)
    }

    interface Model : IModel {

        fun getUsersInStudyGroupAllListWhere(groupId: Int?, search: String?): Observable<ResponseBody>
    }
}
