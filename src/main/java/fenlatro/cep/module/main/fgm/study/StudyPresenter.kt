/*
 * Study-screen presenter that supplies a StudyModel as its model.
 */
package fenlatro.cep.module.main.fgm.study

import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class StudyPresenter : BasePresenterKt<IStudyContact.View, IStudyContact.Model>(),
    IStudyContact.Presenter {

    override var mModel: IStudyContact.Model? = StudyModel()
}
