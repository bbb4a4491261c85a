/*
 * Binds the notice management view, presenter and model types together. None of them adds members
 * beyond its base interface.
 */
package fenlatro.cep.module.main.fgm.msg.noticeManage

import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface INoticeManageContact {

    interface View : IView<Presenter>

    interface Presenter :
        IPresenter<View, Model>

    interface Model : IModel {

    }

}
