/*
 * Drives the user-info view from UserInfoModel: each call fetches through the model, decodes the
 * ResponseBody into entities with resultObject or resultArray, and hands the data or the error
 * message to the view. The schedule lookup runs inside getServerTime, so its result also carries
 * the value that call supplies.
 */
package fenlatro.cep.module.userInfo

import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.cep.module.base.BasePresenter
import fenlatro.cep.webService.httpExt.resultArray
import fenlatro.cep.webService.httpExt.resultObject
import fenlatro.cep.webService.httpExt.toast

class UserInfoPresenter : BasePresenter<IUserInfoContact.View, IUserInfoContact.Model>(), IUserInfoContact.Presenter {
    /**
     * Created eagerly; the ?. calls below skip the request whenever mModel is null.
     */
    override var mModel: IUserInfoContact.Model? = UserInfoModel()

    override fun getCommunityUsersDetail(communityUserID: Int?) {
        mModel?.getCommunityUsersDetail(communityUserID)?.run {
            resultObject(CommunityUserDetailsVirtual::class.java, mView, mModel, {
                mView?.getUsersDetailSuccess(it)
                mView?.finishRefresh()
            }, {
                mView?.toast(it)
                mView?.finishRefresh()
            })
        }
    }

    /**
     * 获取类型字典-Gender
     */
    override fun getCategoryGender() {
        mModel?.getPickListAllListWhere(PickListCategory.Gender)?.run {
            resultArray(StdPickListVirtual::class.java, mView, mModel, {
                mView?.getCategoryGenderSuccess(it)
            }, {
                mView?.toast(it)
            })
        }
    }

    /**
     * 取得用户采集安全计划--获取 拍摄时段字典数据
     */
    override fun getUserCampaignScheduleSettingAllListWhere(cmmUserID: Int?, campaignID: Int?, search: String?) {
        getServerTime {
            mModel?.getUserCampaignScheduleSettingAllListWhere(cmmUserID, campaignID, search)?.run {
                // Here it is the value getServerTime gave its block; a failure reports it with
                // null data before the toast.
                resultArray(CmmContentScheduleSettingsInCampaignVirtual::class.java, mView, mModel, { data ->
                    mView?.getUserCampaignScheduleSettingAllListResult(data, it)
                }, { msg ->
                    mView?.getUserCampaignScheduleSettingAllListResult(null, it)
                    toast(msg)
                })
            }
        }
    }

}
