/*
 * Empty contract for the campaign tab screen; its view, presenter and model add no methods.
 */
package fenlatro.cep.module.main.fgm.study.myCam

import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IMyCamContact {
    interface View : IView<Presenter> {
    }

    interface Presenter : IPresenter<View, Model>

    interface Model : IModel
}
