/*
 * Presenter for notice management, built on BasePresenterKt. It only supplies a NoticeManageModel
 * as its model.
 */
package fenlatro.cep.module.main.fgm.msg.noticeManage

import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class NoticeManagePresenter : BasePresenterKt<INoticeManageContact.View, INoticeManageContact.Model>(), INoticeManageContact.Presenter {

    override var mModel: INoticeManageContact.Model? = NoticeManageModel()

}
