package fenlatro.cep.entity

import java.util.Date

//待办中退款审批的待办数据以退款申请为维度
class CmmProductInOrderVirtual : CmmProductInOrder() {

    //课程实体的编号
    open var CampaignCode : String? = null
    //参加课程的总人数
    open var CampaignCount : Int? = null
    //课程实体的编号
    open var CampaignID : Int? = null
    //实施单位编号
    open var CommunityCode : String? = null
    //实施单位参加课程的人数
    open var CommunityCount : Int? = null
    //实施单位编号（部门）
    open var CommunityID : Int? = null
    //实施单位名称
    open var CommunityName : String? = null
    //封面图片的链接地址
    open var CoverImage : String? = null
    //课程（商品）购买总金额
    open var PayAllAmount : String? = null
    //课程名称
    open var ProductName : String? = null
    //课程（商品）退款总金额
    open var RefundAllAmount : String? = null
    //退款申请数量
    open var RefundApplyCount : Int? = null
    //退款审批中
    open var RefundApplyDoingCount : Int? = null
    //退款截至日期
    open var RefundEndDate : Date? = null
    //退款状态
    open var RefundStatusKeyItem : String? = null
    //退款状态名称
    open var RefundStatusName : String? = null
    //注册参加课程的总人数
    open var RegisterAllCount : Int? = null
    /**
     * RegisterAllTime is an Int, unlike the Date-typed time fields inherited from
     * CmmProductInOrder.
     */
    open var RegisterAllTime : Int? = null
    //学习状态
    open var StatusKeyItem : String? = null
    //商品类型
    open var ProductTypeKeyItem : String? = null
    /**
     * CmmShoppingCartVirtual carries the same category name field, along with a
     * CampaignCategoryKeyItem this class lacks.
     */
    open var CampaignCategoryName : String? = null
    // 数据是否成功，空为成功的数据，有值为错误的数据，需要显示原因
    open var ErrorMessage : String? = null
}
