package fenlatro.cep.module.main.fgm.msg.noticeDetail

import io.reactivex.Observable
import okhttp3.ResponseBody
import fenlatro.cep.entity.CmmMessageDetailVirtual
import fenlatro.cep.entity.CmmMessagesVirtual
import fenlatro.cep.entity.CmmPublishNoticeAuthority
import fenlatro.mvp.applibrary.mvp.IModel
import fenlatro.mvp.applibrary.mvp.IPresenter
import fenlatro.mvp.applibrary.mvp.IView
import java.util.Date

/**
 * Contract of the notice detail screen: the view receives results, the model returns raw response
 * bodies, and the presenter parses them and calls the view back.
 */
interface INoticeDetailContact {
    interface View : IView<Presenter> {
        /**
         * 获取发布公告的详情
         * @param [messageDetail] 公告详情对象
         */
        fun getCmmMessageDetailResult(messageDetail:CmmMessageDetailVirtual?)

        /**
         * 设置公告状态为“无效”的结果
         * @param [isSuccess] 是否成功
         * @param [cmmMessages] 公告对象
         */
        fun settingMessageStatusInvalidResult(isSuccess: Boolean, cmmMessages: CmmMessagesVirtual?)

        /**
         * 获取用户发布系统公告授权信息
         * @param [cmmPublishNoticeAuthority] 授权信息，未获取到为null
         * @param [serverTime] 服务器时间
         */
        fun getCmmUserPublishNoticeAuthorityResult(cmmPublishNoticeAuthority: CmmPublishNoticeAuthority?,
                                                   serverTime: Date)
    }

    /**
     * Responses come back unparsed; the presenter turns each body into the entity or Boolean it
     * expects.
     */
    interface Model : IModel {
        /**
         * 获取公告详情
         * @param [campaignId] 活动ID
         * @return [Observable<ResponseBody>]
         */
        fun getCmmMessageDetail(campaignId:Int?): Observable<ResponseBody>

        /**
         * 设置指定对象(类型)的发布状态
         * @param [cmmMessages] 指定对象(类型)
         * @return [Observable<ResponseBody>] 返回bool，true为成功，false为失败
         */
        fun settingMessagePublishStatus(cmmMessages: CmmMessagesVirtual?): Observable<ResponseBody>

        /**
         * 获取用户发布系统公告授权信息
         * @param [verifySystemNotice] 验证系统公告
         * @param [verifyGroupNotice] 验证群组公告
         * @return [Observable<ResponseBody>]
         */
        fun getCmmUserPublishNoticeAuthority(verifySystemNotice:Boolean?,verifyGroupNotice:Boolean?): Observable<ResponseBody>
    }

    /**
     * Each method reports through the matching View callback; the detail and authority lookups
     * also call back with null on error.
     */
    interface Presenter:IPresenter<View,Model> {
        /**
         * 获取发布公告的详情
         * @param [campaignId] 主键id
         */
        fun getCmmMessageDetail(campaignId:Int?)

        /**
         * 设置公告状态为“无效”
         * @param entity 需要设置的实体对象
         */
        fun settingMessageStatusInvalid(entity:CmmMessagesVirtual?)

        /**
         * 获取用户发布系统公告授权信息
         * @param [verifySystemNotice] 验证系统公告
         * @param [verifyGroupNotice] 验证群组公告
         */
        fun getCmmUserPublishNoticeAuthority(verifySystemNotice:Boolean?,verifyGroupNotice:Boolean?)
    }
}
