/*
 * Loads a user's message groups and their notice-publishing rights through MsgModel and passes
 * each result to the view; when a request fails, the view shows a toast and then gets the same
 * result callback with null.
 */
package fenlatro.cep.module.main.fgm.msg

import fenlatro.cep.entity.CmmMessagesGroupVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultObject

class MsgPresenter: BasePresenter<IMsgContact.View, IMsgContact.Model>(), IMsgContact.Presenter {


    override var mModel: IMsgContact.Model? = MsgModel()

    override fun getCmmUserMessagesGroupAllListWhere(cmmUserID: Int?) {
        // The group-list request starts only after getServerTime has delivered a time, so the view
        // receives that time with the groups, or with null.
        getServerTime {
            serverTime->
            mModel?.getCmmUserMessagesGroupAllListWhere(cmmUserID)
                    ?.resultArray(CmmMessagesGroupVirtual::class.java, mView, mModel, {
                        mView?.getCmmUserMessagesGroupAllListResult(it, serverTime)
                    }, {
                        errMsg ->
                        mView?.toast(errMsg)
                        mView?.getCmmUserMessagesGroupAllListResult(null, serverTime)
                    })
        }
    }

    /**
     * No server time is fetched here; the parsed authority object goes to the view unchanged.
     */
    override fun getCmmUserPublishNoticeAuthority() {
        mModel?.getCmmUserPublishNoticeAuthority()
                ?.resultObject(CmmPublishNoticeAuthority::class.java, mView, mModel, {
                    mView?.getCmmUserPublishNoticeAuthorityResult(it)
                }, {
                    errMsg->
                    mView?.toast(errMsg)
                    mView?.getCmmUserPublishNoticeAuthorityResult(null)
                })
    }
}
