/*
 * Presenter for the group users screen. It adds nothing beyond supplying a GroupUsersModel as its
 * model.
 */
package fenlatro.cep.module.main.fgm.msg.noticeDetail.groupUsers

import fenlatro.cep.module.base.BasePresenter

class GroupUsersPresenter :
    BasePresenter<IGroupUsersContact.View, IGroupUsersContact.Model>(),
    IGroupUsersContact.Presenter {

    override var mModel: IGroupUsersContact.Model? = GroupUsersModel()

}
