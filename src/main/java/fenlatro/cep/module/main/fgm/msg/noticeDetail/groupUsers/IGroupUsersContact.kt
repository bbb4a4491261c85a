/*
 * Binds the group users view, presenter and model types together. None of them adds members beyond
 * its base interface.
 */
package fenlatro.cep.module.main.fgm.msg.noticeDetail.groupUsers

import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IGroupUsersContact {

    interface View : IView<Presenter>

    interface Presenter : IPresenter<View, Model>

    interface Model : IModel {

    }

}
