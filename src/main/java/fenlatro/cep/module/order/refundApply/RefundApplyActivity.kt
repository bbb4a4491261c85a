/*
 * Shows a refund application form for the last product in the serialized "products" list passed to
 * it, prefilled from the stored community user. Tapping the reason row asks the presenter for
 * refund reasons, and its success callback opens a choice dialog whose pick writes the display
 * name into the reason field. Submitting checks name, mobile and reason, and also a description
 * when the checked item's key is "0". After a confirmation dialog it copies the form into mProduct
 * and passes it to the presenter. On success, dismissing a dialog returns RESULT_OK and finishes.
 * The companion starters wrap one campaign or product into a list and launch the screen for a
 * result.
 */
package fenlatro.cep.module.order.refundApply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_refund_apply.*

import fenlatro.cep.R
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.StdPickListVirtual
import fenlatro.cep.myExt.startForResult
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.view.dialog.OrderRefundChoiceHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

class RefundApplyActivity : BaseMvpTitleActivity<IRefundApplyContact.View, IRefundApplyContact.Presenter>(), IRefundApplyContact.View, View.OnClickListener {
    private var mProduct: CmmProductInOrderVirtual? = null
    private var mProducts: MutableList<CmmProductInOrderVirtual>? = null

    private var pickListVirtual: List<StdPickListVirtual>? = null
    /**
     * Built lazily on first use, which is either the first reason list arriving or the submit
     * check calling getItemChecked. Its callback writes the chosen displayName, or an empty string
     * for a null pick, into tvRefundReson.
     */
    private val refundChoiceHelper: OrderRefundChoiceHelper by lazy {
        OrderRefundChoiceHelper(this) { pickListVirtual ->
            tvRefundReson?.text = pickListVirtual?.displayName ?: ""
        }

    }


    override fun createPresenter(): IRefundApplyContact.Presenter {
        return RefundApplyPresenter()
    }

    override fun childView(): Int {
        return R.layout.activity_refund_apply
    }

    override fun initView() {
        super.initView()
        setActivityTitle("申请退款")

        // Only the last product is shown and submitted. A missing or empty list returns early, so
        // the views stay blank and the click listeners below are never set.
        mProducts = intent?.extras?.getSerializable("products") as MutableList<CmmProductInOrderVirtual>?
        if (mProducts.isNullOrEmpty()) return
        mProduct = mProducts?.last()
        if (mProduct == null) return
        /*活动封面*/
        ImgLoader.load(imgCamCover, mProduct!!.coverImage, R.drawable.ic_cover_def)

        /*活动分类名称*/
        tvCamCategoryName.text = mProduct!!.campaignCategoryName ?: ""
        /*活动名称*/
        tvCamName.text = mProduct!!.productName ?: ""
        /*报名费用*/
        tvPrice.text = "￥${mProduct!!.amount ?: "0.00"}"
        // A null isJoinOnline is treated as offline.
        if (mProduct!!.isJoinOnline == true) {
            tvJoinType.text = "线上"
        } else
            tvJoinType.text = "线下"
        // Only a non-empty name or mobile overwrites the field, so empty stored values leave the
        // inputs as they are.
        PreferencesUtils.getCmmCommunityUsers()?.run {
            val name = userRealName
            val mobile = mobile
            if (!name.isNullOrEmpty()) {
                etUserName.setText(name)
            }
            if (!mobile.isNullOrEmpty()) {
                etUserMobile.setText(mobile)
            }
        }

        tvSubmit.setOnClickListener(this)
        llRefundReson.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
    }

    override fun start() {
        super.start()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSubmit -> {
                /*申请人*/
                if (etUserName.text.isNullOrEmpty()) {
                    toast("请输入申请人名字")
                    return
                }
                /*申请电话*/
                if (etUserMobile.text.isNullOrEmpty()) {
                    toast("请输入号码")
                    return
                }


                /*退款原因*/
                if (tvRefundReson.text.isNullOrEmpty()) {
                    toast("请选择退款原因")
                    return
                }
                if (!tvRefundReson.text.isNullOrEmpty()) {
                    // Key "0" marks the "other" reason, which needs a supplementary description
                    // before submitting.
                    val item = refundChoiceHelper.getItemChecked()
                    if (item?.keyItem == "0") {
                        if (eRefundDescriptions.text.isNullOrEmpty()) {
                            toast("您选择了其他原因退款，请输入补充说明。")
                            return
                        }
                    }
                }


                if (mProduct == null) return
                CircleDialog.Builder()
                        .setTitle("确定要申请退款吗?")
                        .setPositive("确定", View.OnClickListener {
                            // These fields are set only on confirm, so cancelling leaves mProduct
                            // unchanged.
                            mProduct?.refundApplyUserName = "${etUserName.text}"
                            mProduct?.refundMobileNo = "${etUserMobile.text}"
                            mProduct?.refundReson = getRefundReson()
                            mPresenter?.settingOrderApplyRefund(mutableListOf(mProduct!!))
                        })
                        .setNegative("取消", View.OnClickListener { })
                        .show(supportFragmentManager)
            }

            R.id.llRefundReson -> {
                mPresenter?.getCommunityRefundReason()
            }

        }


    }

    private fun getRefundReson(): String? {
        // For key "0" the reason is the description alone. Otherwise the reason text and the
        // description are joined by a full-width period, so reason "A" with an empty description
        // gives "A。".
        return if (refundChoiceHelper.getItemChecked()?.keyItem == "0") {//其他原因
            eRefundDescriptions?.text?.toString()
        } else {
            "${tvRefundReson?.text?.toString()}。${eRefundDescriptions?.text?.toString()}"
        }
    }

    override fun settingOrderApplyRefundSuccess(settingEntities: List<CmmProductInOrderVirtual>) {

        // The result and finish are tied to dismissal, so they run whether the button or some
        // other dismissal closes the dialog.
        CircleDialog.Builder().setTitle("退款申请成功")
                .setPositive("确定", View.OnClickListener { })
                .setOnDismissListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                .show(supportFragmentManager)


    }


    override fun getCommunityRefundReasonSuccess(result: List<StdPickListVirtual>) {
        this.pickListVirtual = result
        // The cast needs the presenter to deliver a mutable list.
        refundChoiceHelper.showDialog(result as MutableList<StdPickListVirtual>)
    }

    companion object {
        @JvmStatic
        fun startAty(activity: BaseActivity, camDetails: CmmCampaignDetailsVirtual?, isOnline: Boolean, onResult: (Boolean, Intent?) -> Unit) {
            // Builds a one-product order from the campaign. sysID comes from productInOrderID,
            // while productID and campaignID both take the campaign's sysID.
            val product = CmmProductInOrderVirtual()
            val cam = camDetails?.cmmCampaign
            product.sysID = cam?.productInOrderID
            product.productID = cam?.sysID
            product.orderID = cam?.orderID

            product.campaignID = cam?.sysID
            product.coverImage = cam?.coverImage
            product.campaignCategoryName = cam?.campaignCategoryName
            product.productName = cam?.campaignName

            // The charge is chosen by isOnline and parsed with BigDecimal, so "12.50" stays
            // "12.50" and a null charge becomes "0.00". A non-numeric string throws
            // NumberFormatException.
            product.amount = BigDecimal(if (isOnline) cam?.onlineCharge ?: "0.00" else cam?.offlineCharge
                    ?: "0.00").toString()


            product.isJoinOnline = isOnline
            product.productTypeKeyItem = "1"
            startAty(activity, product, onResult)
        }

        @JvmStatic
        fun startAty(activity: BaseActivity, product: CmmProductInOrderVirtual, onResult: (Boolean, Intent?) -> Unit) {
            startAty(activity, mutableListOf(product), onResult)
        }

        @JvmStatic
        fun startAty(activity: BaseActivity, products: List<CmmProductInOrderVirtual>, onResult: (Boolean, Intent?) -> Unit) {
            val bundle = Bundle()
            // The cast needs a real ArrayList. The single-product overload passes mutableListOf,
            // which on the JVM is an ArrayList; other List types throw ClassCastException.
            bundle.putSerializable("products", products as ArrayList)
            activity.startForResult(RefundApplyActivity::class.java, bundle, onResult)
        }
    }
}
