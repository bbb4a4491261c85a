/*
 * Extends the order line with totals for refund approval, grouped by refund application:
 * headcounts per course and per community, total paid and refunded amounts, refund application
 * counts, and display labels. The money totals payAllAmount and refundAllAmount are Strings, like
 * the inherited amount. The counts are Int, and every field starts null.
 */
package fenlatro.cep.entity

import java.util.Date

//待办中退款审批的待办数据以退款申请为维度
class CmmProductInOrderVirtual : CmmProductInOrder() {

    //课程实体的编号
    open var campaignCode : String? = null
    //参加课程的总人数
    open var campaignCount : Int? = null
    //课程实体的编号
    open var campaignID : Int? = null
    //实施单位编号
    open var communityCode : String? = null
    //实施单位参加课程的人数
    open var communityCount : Int? = null
    //实施单位编号（部门）
    open var communityID : Int? = null
    //实施单位名称
    open var communityName : String? = null
    //封面图片的链接地址
    open var coverImage : String? = null
    //课程（商品）购买总金额
    open var payAllAmount : String? = null
    //课程名称
    open var productName : String? = null
    //课程（商品）退款总金额
    open var refundAllAmount : String? = null
    //退款申请数量
    open var refundApplyCount : Int? = null
    //退款审批中
    open var refundApplyDoingCount : Int? = null
    //退款截至日期
    open var refundEndDate : Date? = null
    //退款状态
    open var refundStatusKeyItem : String? = null
    //退款状态名称
    open var refundStatusName : String? = null
    //注册参加课程的总人数
    open var registerAllCount : Int? = null
    /**
     * This is an Int like the other counts, unlike the Date-typed refundEndDate.
     */
    open var registerAllTime : Int? = null
    //学习状态
    open var statusKeyItem : String? = null
    //商品类型
    open var productTypeKeyItem : String? = null
    /**
     * Only the display name of the category is kept here, with no matching key item field.
     */
    open var campaignCategoryName : String? = null
    // 数据是否成功，空为成功的数据，有值为错误的数据，需要显示原因
    open var errorMessage : String? = null
}
