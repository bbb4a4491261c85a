/*
 * Model for the group users screen. Both overrides only call through to BaseModel and add no
 * behaviour.
 */
package fenlatro.cep.module.main.fgm.msg.noticeDetail.groupUsers

import io.reactivex.disposables.Disposable

import fenlatro.cep.module.base.BaseModel

class GroupUsersModel : BaseModel(), IGroupUsersContact.Model {

    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }

}
