/*
 * Model for the notice management screen. Both overrides only call through to BaseModel and add no
 * behaviour.
 */
package fenlatro.cep.module.main.fgm.msg.noticeManage

import io.reactivex.disposables.Disposable

import fenlatro.cep.module.base.BaseModel

class NoticeManageModel : BaseModel(), INoticeManageContact.Model {

    override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    override fun onDetach() {
        super.onDetach()
    }
}
