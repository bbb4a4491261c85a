/*
 * Presenter that loads gender pick-list entries and a user's shopping cart through the model,
 * parses each response into a list with resultArray and passes it to the view; if mModel is null,
 * no request is made.
 */
package fenlatro.cep.module.main.fgm.user

import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class UserPresenter : BasePresenterKt<IUserContact.View, IUserContact.Model>(), IUserContact.Presenter {

    override var mModel: IUserContact.Model? = UserModel()

    override fun getCategoryGender() {
        mModel?.getPickListAllListWhere(PickListCategory.Gender)?.resultArray(
            StdPickListVirtual::class.java, mView, mModel,
            {
                mView?.getCategoryGenderSuccess(it)
            },
            {
                mView?.toast(it)
            }
        )
    }

    override fun getShoppingCartAllListWhere(userId: Int?) {
        mModel?.getShoppingCartAllListWhere(userId)?.resultArray(
            CmmShoppingCartVirtual::class.java, mView, mModel,
            {
                mView?.getShoppingCartAllListResult(it)
            },
            {
                // A failed cart load reaches the view as null through the same callback as a
                // success, whereas a gender failure is shown as a toast.
                mView?.getShoppingCartAllListResult(null)
            }
        )
    }
}
