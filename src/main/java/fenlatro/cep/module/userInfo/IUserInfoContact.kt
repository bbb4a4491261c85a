/*
 * Defines a user info screen's contract as nested view, presenter and model interfaces, linked
 * through the IView and IPresenter generics. Each presenter request has a model counterpart that
 * returns an Observable of raw ResponseBody. The view callbacks take typed entities instead, so
 * the body has to be decoded before it reaches the view.
 */
package fenlatro.cep.module.userInfo

import io.reactivex.Observable
import java.util.Date
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmContentScheduleSettingsInCampaignVirtual
import fenlatro.cep.entity.CommunityUserDetailsVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.entity.enums.PickListCategory
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView

interface IUserInfoContact {
    interface View : IView<Presenter> {
        //基本信息请求结果
        fun getUsersDetailSuccess(data: CommunityUserDetailsVirtual)
        //用户权益日程管理请求结果
        fun getUserCampaignScheduleSettingAllListResult(list: List<CmmContentScheduleSettingsInCampaignVirtual>?,serverTime:Date)
        //性别数据查询结果
        fun getCategoryGenderSuccess(pickList: List<StdPickListVirtual>)
    }

    interface Presenter : IPresenter<View, Model> {
        //基本信息请求
        fun getCommunityUsersDetail(communityUserID:Int?)
        //用户权益日程管理请求
        fun getUserCampaignScheduleSettingAllListWhere(cmmUserID: Int?, campaignID: Int?, where: String? = null)
        //查询性别数据
        fun getCategoryGender()
    }

    /**
     * getPickListAllListWhere needs a category, but the presenter's getCategoryGender takes none,
     * so the presenter implementation must choose the category itself.
     */
    interface Model : IModel {
        //基本信息请求
        fun getCommunityUsersDetail(communityUserID:Int?): Observable<ResponseBody>
        //用户权益日程管理请求
        fun getUserCampaignScheduleSettingAllListWhere(cmmUserID: Int?, campaignID: Int?, where: String? = null): Observable<ResponseBody>
        //查询性别数据
        fun getPickListAllListWhere(category: PickListCategory?): Observable<ResponseBody>
    }
}
