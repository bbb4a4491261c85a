/*
 * Contract interfaces tying the study screen's view, presenter and model together for the MVP base
 * classes.
 */
package fenlatro.cep.module.main.fgm.study

import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IStudyContact {

    interface View : IView<Presenter> {

    }

    interface Presenter : IPresenter<View, Model> {
    }

    interface Model : IModel {
    }
}
