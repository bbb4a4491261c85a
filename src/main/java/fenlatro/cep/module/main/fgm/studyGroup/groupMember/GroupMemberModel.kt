/*
 * Turns the group ID and an optional search text into request parameters and returns the raw
 * response stream; the overrides only delegate to BaseModel.
 */
package fenlatro.cep.module.main.fgm.studyGroup.groupMember

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import fenlatro.cep.module.base.BaseModel

class GroupMemberModel : BaseModel(), IGroupMemberContact.Model {
    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Both keys are put even when their values are null.
     */
    override fun getUsersInStudyGroupAllListWhere(groupId: Int?, search: String?): Observable<ResponseBody> = service.getUsersInStudyGroupAllListWhere(
        paramMap.put("GroupID", groupId)
            .put("Search", search)
            .createSearcherParams()
    )

}
