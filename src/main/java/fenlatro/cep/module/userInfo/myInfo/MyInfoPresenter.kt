/*
 * Presenter for the user's own profile screen that forwards each view request to the model and
 * hands the pending call to the result, resultObject or resultArray helpers, together with a
 * success callback and a failure callback that report back to the view. Saving the profile is a
 * chain of two requests: update the user, and then, only if the server answered true, fetch the
 * user detail again and store its user record in preferences. Changing the avatar adds steps in
 * front of that chain: compress the image, upload the bytes, decode and parse the response, then
 * write the returned string into headImage and run the same update-and-refetch chain.
 */
package fenlatro.cep.module.userInfo.myInfo

import java.io.File
import top.zibin.luban.OnCompressListener
import fenlatro.android.commonutilities.utilities.json.JSONConvertor
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken
import fenlatro.cep.entity.CmmCommunityUsersVirtual
import fenlatro.cep.entity.CmmCommunityVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.CommunityPublishStatusKeyItem
import fenlatro.cep.entity.enums.FileCategory
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.PhotoUtils
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.httpExt.result
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.toast
import fenlatro.cep.webService.utils.ParamsUtil
import fenlatro.mvp.applibrary.mvp.BasePresenterKt

class MyInfoPresenter : BasePresenterKt<IMyInfoContact.View, IMyInfoContact.Model>(), IMyInfoContact.Presenter{


    /**
     * The model is created when the presenter is built, and every call goes through mModel?, so a
     * null model makes each request do nothing without any message.
     */
    override var mModel: IMyInfoContact.Model? = MyInfoModel()

    /**
     * Both callbacks call finishRefresh, so the view's refresh indicator ends whether the fetch
     * succeeds or fails.
     */
    override fun getCommunityUsersDetail(communityUserID: Int?) {
        mModel?.getCommunityUsersDetail(communityUserID)?.apply {
            resultObject(CommunityUserDetailsVirtual::class.java,
                    mView,
                    mModel,
                    {
                        mView?.getUsersDetailSuccess(it)
                        mView?.finishRefresh()
                    },
                    {
                        mView?.toast(it)
                        mView?.finishRefresh()
                    })
        }
    }

    override fun updateCommunityUsers(communityUsers: CmmCommunityUsersVirtual?) {
        mModel?.updateCommunityUsers(communityUsers)?.apply {
            resultObject(Boolean::class.java,
                    mView,
                    mModel,
                    {
                        // A false result is shown as the same save-failure toast as a failed
                        // detail fetch, so the user cannot tell these two cases apart.
                        if (it) {
                            mModel?.getCommunityUsersDetail(communityUsers?.sysID)?.apply {
                                resultObject(CommunityUserDetailsVirtual::class.java,
                                        mView,
                                        mModel,
                                        {
                                            // The record saved locally is the re-fetched
                                            // cmmCommunityUsers, not the object that was
                                            // submitted. If that local save returns false, the
                                            // view shows the failure toast even though the server
                                            // update already succeeded.
                                            if(!PreferencesUtils.saveCmmCommunityUsers(it.cmmCommunityUsers))
                                                mView?.toast("保存失败，请重试")
                                            else mView?.updateCommunityUsersSuccess()
                                        },
                                        { mView?.toast("保存失败，请重试") })
                            }
                        } else mView?.toast("保存失败，请重试")
                    },
                    {mView?.toast(it)},
                    "保存中")
        }
    }

    override fun getCategoryGender() {
        // getCategoryIDType makes the same pick-list query, only with the IDType category and a
        // different view callback.
        mModel?.getPickListAllListWhere(PickListCategory.Gender)?.apply {
            resultArray(StdPickListVirtual::class.java,
                    mView,
                    mModel,
                    {mView?.getCategoryGenderSuccess(it)},
                    {mView?.toast(it)})
        }
    }

    override fun getCategoryIDType() {
        mModel?.getPickListAllListWhere(PickListCategory.IDType)?.apply {
            resultArray(StdPickListVirtual::class.java,
                    mView,
                    mModel,
                    {mView?.getCategoryIDTypeSuccess(it)},
                    {mView?.toast(it)})
        }
    }

    override fun getCommunityAllListWhere(status: CommunityPublishStatusKeyItem?, isIncludeProfile: Boolean?) {
        mModel?.getCommunityAllListWhere(status, isIncludeProfile)?.apply {
            resultArray(CmmCommunityVirtual::class.java,
                    mView,
                    mModel,
                    {mView?.getCommunityAllListSuccess(it)},
                    {mView?.toast(it)},
                    "加载中")
        }
    }



    override fun uploadUserLogo(filePath: String?) {
        // Compression runs asynchronously and reports through compressListener. The context comes
        // from the view, so it is null once no view is attached.
        PhotoUtils.compressImg(mView?.getCtx(), filePath, compressListener)
    }

    /**
     * Although declared below uploadUserLogo, this property is initialised while the presenter is
     * constructed, so it already exists before any upload starts.
     */
    private val compressListener = object :OnCompressListener {
        override fun onStart() {}

        override fun onSuccess(file: File) {
            // A compressed file that does not exist gets the same toast as a compression error in
            // onError.
            if (file.exists()){
                // The bytes are always sent with a ".PNG" extension, whatever format the source
                // image had.
                mModel?.uploadFile(CommonHelper.file2byte(file), ".PNG", FileCategory.UserPortrait)?.apply {
                    result(mView,
                            mModel,
                            {
                                // The upload response is encoded and has to be decoded before parsing
                                val httpResponseMessage: HttpResponseMessage<Boolean, String>? = JSONConvertor.ToObject(
                                        object : JSONTypeToken<HttpResponseMessage<Boolean, String>>() {}.type,
                                        ParamsUtil.decode(it))
                                // There are four outcomes: a null parse shows a generic
                                // upload-failure toast; success clears the image cache and
                                // continues with extraContent; a failure with a message shows that
                                // message; a failure without a message shows nothing.
                                if (httpResponseMessage != null) {
                                    if (httpResponseMessage?.success == true) {
                                        PhotoUtils.clearImageCache(mView?.getCtx())
                                        val strBase64 = httpResponseMessage?.extraContent
                                        updateLogoWithUserInfo(strBase64)
                                    }
                                    else if (httpResponseMessage?.message != null)
                                        toast(httpResponseMessage?.message!!)
                                }
                                else
                                    toast("上传图片失败")
                            },
                            {toast(it)},
                            "上传图片中……")
                }
            } else {
                mView?.toast("图片压缩失败，请重试！")
            }
        }

        override fun onError(e: Throwable) {
            mView?.toast("图片压缩失败，请重试！")
        }
    }

    private fun updateLogoWithUserInfo(strContent: String?) {
        // Starts from the user cached in preferences. If nothing is cached, a blank object is
        // sent, so its sysID, and the ID used for the detail request that follows, is whatever
        // CmmCommunityUsersVirtual sets by default.
        val communityUsers = PreferencesUtils.getCmmCommunityUsers() ?: CmmCommunityUsersVirtual()
        communityUsers.headImage = strContent
        mModel?.updateCommunityUsers(communityUsers)?.apply {
            resultObject(Boolean::class.java,
                    mView,
                    mModel,
                    {
                        if (it) {
                            mModel?.getCommunityUsersDetail(communityUsers?.sysID)?.apply {
                                resultObject(CommunityUserDetailsVirtual::class.java,
                                        mView,
                                        mModel,
                                        {
                                            // The stored headImage is taken from the re-fetched
                                            // detail, with "" when it is missing. The view
                                            // receives both that value and the string returned by
                                            // the upload.
                                            PreferencesUtils.saveHeadImage(it?.cmmCommunityUsers?.headImage ?: "")
                                            mView?.uploadUserLogoSuccess(it?.cmmCommunityUsers?.headImage ?: "", strContent ?: "")
                                            mView?.toast("保存成功")
                                        },
                                        { mView?.toast("保存失败，请重试") })
                            }
                        } else mView?.toast("保存失败，请重试")
                    },
                    {mView?.toast(it)},
                    "保存中")
        }
    }

}
