/*
 * Asks the model for a group's members, parses the response into CmmUsersInGroupVirtual items and
 * passes the list to the view. The second callback passes null, which the view handles like an
 * empty result.
 */
package fenlatro.cep.module.main.fgm.studyGroup.groupMember

import fenlatro.cep.entity.CmmUsersInGroupVirtual
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class GroupMemberPresenter : BasePresenterKt<IGroupMemberContact.View, IGroupMemberContact.Model>(), IGroupMemberContact.Presenter {
    override var mModel: IGroupMemberContact.Model? = GroupMemberModel()

    override fun getUsersInStudyGroupAllListWhere(groupId: Int?, search: String?) {
        mModel?.getUsersInStudyGroupAllListWhere(groupId,search)?.resultArray(CmmUsersInGroupVirtual::class.java, mView, mModel,
            {mView?.getUsersInStudyGroupAllListWhereResult(it)}, {mView?.getUsersInStudyGroupAllListWhereResult(null)})
    }
}
