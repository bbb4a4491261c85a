/*
 * Presenter for the campaign tab screen; it only creates its model on construction.
 */
package fenlatro.cep.module.main.fgm.study.myCam

import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class MyCamPresenter : BasePresenterKt<IMyCamContact.View, IMyCamContact.Model>(), IMyCamContact.Presenter {
    override var mModel: IMyCamContact.Model? = MyCamModel()
}
