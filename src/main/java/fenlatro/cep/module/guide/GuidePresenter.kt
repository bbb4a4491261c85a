/*
 * Requests the push tag prefix through the model and passes it to the view as a String.
 */
package fenlatro.cep.module.guide

import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultObject

class GuidePresenter : BasePresenter<IGuideContact.View, IGuideContact.Model>(),
    IGuideContact.Presenter {

    override var mModel: IGuideContact.Model? = GuideModel()

    override fun getUmengTagPrefix() {
        mModel?.getUmengTagPrefix()?.resultObject(
            String::class.java,
            mView,
            mModel,
            { message ->
                mView?.getUmengTagPrefixResult(message)
            }, {
                // On failure the view gets null, so the guide screen still moves on.
                mView?.getUmengTagPrefixResult(null)
            })
    }
}
