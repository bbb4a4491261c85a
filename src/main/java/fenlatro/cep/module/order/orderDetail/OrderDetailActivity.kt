/*
 * Shows one community order's details and lets the user pay it, cancel it, open a product's
 * campaign page, apply for a refund on a product line, or view a product's refund record. initData
 * reads the order id from the launch extras, start asks the presenter for the detail, and the
 * presenter's success callback stores it in mOrderDetails before refreshUI renders it. The status
 * helpers read mOrderDetails rather than their arguments, so it must be assigned first. Successful
 * payment, refund application or cancellation sets RESULT_OK so the launching screen can react.
 */
package fenlatro.cep.module.order.orderDetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

import java.util.Date

import fenlatro.cep.R
import fenlatro.cep.adapter.OrderDetailProductAdapter
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmOrderVirtual
import fenlatro.cep.entity.CmmPaymentAccountVirtual
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.enums.CommunityOrderPaymentStatus
import fenlatro.cep.entity.enums.CommunityOrderRefundStatus
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.module.order.orderPay.OrderPayActivity
import fenlatro.cep.module.order.refundApply.RefundApplyActivity
import fenlatro.cep.myExt.startForResult
import fenlatro.cep.util.CommonHelper
import fenlatro.cep.util.ImgLoader
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.utils.ViewUtil
import fenlatro.mvp.applibrary.view.circledialog.BaseCircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog
import fenlatro.mvp.applibrary.view.circledialog.CircleViewHolder
import fenlatro.mvp.applibrary.view.circledialog.view.listener.OnCreateBodyViewListener

/**
 * 支付详情
 */
class OrderDetailActivity : BaseMvpTitleActivity<IOrderDetailContact.View, IOrderDetailContact.Presenter>(), IOrderDetailContact.View, OnItemClickListener, View.OnClickListener, OnItemChildClickListener {
    /**
     * Last detail received from the presenter. Null until the first load succeeds, so pay and
     * cancel actions do nothing useful before then.
     */
    private var mOrderDetails: CmmOrderDetailsVirtual? = null
    /**
     * Order id sent to the presenter. It stays null only when the intent or its extras are null.
     * Bundle.getInt returns 0 when the key is missing.
     */
    private var mOrderID: Int? = null
    /**
     * One adapter instance, created on first use in initView and then reused by every refresh and
     * click handler.
     */
    private val mAdapter by lazy { OrderDetailProductAdapter() }
    private val userID by lazy { PreferencesUtils.getUserID() }
    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }

    override fun createPresenter(): IOrderDetailContact.Presenter {
        return OrderDetailPresenter()
    }

    override fun initView() {
        super.initView()
        setActivityTitle("支付详情")
        // The `!!` on each lookup makes a layout without these ids fail at startup instead of
        // silently losing the buttons.
        findViewById<AppCompatTextView>(R.id.tvSubmitPay)!!.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvCancelOrder)!!.setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recList)!!.run {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
            adapter = mAdapter
        }
        mAdapter.run {
            setOnItemClickListener(this@OrderDetailActivity)
            setOnItemChildClickListener(this@OrderDetailActivity)
            // Only these two child ids reach onItemChildClick. A new clickable view in the item
            // layout must be registered here too.
            addChildClickViewIds(R.id.tvRefundApply, R.id.tvRefundDetail)
        }
    }

    /**
     * Pushes server time, order status and product rows into the adapter, then fills the header
     * views. The adapter status comes from mOrderDetails, not from detail, so callers must store
     * the detail first.
     */
    private fun refreshUI(serverTime: Date, detail: CmmOrderDetailsVirtual?) {
        mAdapter.serverTime = serverTime
        mAdapter.orderStatusKeyItem = mOrderDetails?.cmmOrder?.statusKeyItem
        mAdapter.setList(detail?.cmmProductInOrder)
        // `let` is called without `?.`, so the block also runs when cmmOrder is null. Each field
        // then falls back to an empty string or zero.
        detail?.cmmOrder.let {
            CmmHelper.setUIHeadWithBody(findViewById<TextView>(R.id.tvOrderCode)!!, "订单编号：", it?.orderNo ?: "")
            setUIPayInfo()
            // A null amount shows as "支付总额：0.00". A present amount is shown through its own
            // toString.
            val amount = it?.amount ?: "0.00"
            // setUIPayInfo and setUISubmitPayBtn both read mOrderDetails, not `it`.
            CmmHelper.setUIHeadWithBody(findViewById<TextView>(R.id.tvPriceTotal)!!, "支付总额：", amount.toString(), bodyTextColor = R.color.colorPrimary)
            CmmHelper.setUIHeadWithBody(findViewById<TextView>(R.id.tvOrderData)!!, "下单时间：", CommonHelper.date2Str(it?.orderTime, "yyyy年MM月dd日 HH:mm"))
            setUISubmitPayBtn()
        }
    }

    override fun initData() {
        super.initData()
        mOrderID = intent?.extras?.getInt("orderID")
    }

    override fun start() {
        super.start()
        // Called on first start and again from onRestart and cancelOrderSuccess, so each call
        // makes a fresh network request for the same order id.
        mPresenter?.getCommunityOrderDetail(mOrderID)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads whenever the screen comes back after being stopped, for example after returning
        // from the pay or refund screens, so the status shown is current.
        start()
    }

    /**
     * Storing before refreshUI is required because refreshUI and its helpers read mOrderDetails.
     */
    override fun getCommunityOrderDetailSuccess(serverTime: Date, detail: CmmOrderDetailsVirtual) {
        mOrderDetails = detail
        refreshUI(serverTime, detail)
    }

    /**
     * Sets visibility of the pay button, cancel button and order time from the order status.
     * Undefined and PaymentSuccess pass true for all three. NotPaid and Payment pass false for all
     * three. CancelPayment passes true for both buttons but false for the time. Any other value
     * leaves visibility unchanged.
     */
    private fun setUISubmitPayBtn() {
        val s = mOrderDetails?.cmmOrder?.statusKeyItem
        if (s == CommunityOrderPaymentStatus.Undefined.value) {
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvSubmitPay), true)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvCancelOrder), true)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvOrderData), true)
        } else if (s == CommunityOrderPaymentStatus.NotPaid.value) {
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvSubmitPay), false)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvCancelOrder), false)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvOrderData), false)
        } else if (s == CommunityOrderPaymentStatus.Payment.value) {
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvSubmitPay), false)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvCancelOrder), false)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvOrderData), false)
        } else if (s == CommunityOrderPaymentStatus.PaymentSuccess.value) {
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvSubmitPay), true)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvCancelOrder), true)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvOrderData), true)
        } else if (s == CommunityOrderPaymentStatus.CancelPayment.value) {
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvSubmitPay), true)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvCancelOrder), true)
            ViewUtil.setGone(findViewById<AppCompatTextView>(R.id.tvOrderData), false)
        }
    }

    /**
     * The payment block is only filled and passed false to setGone for PaymentSuccess, which shows
     * payment mode and pay time. The other known statuses pass true for it and set the status
     * badge color and text, with a fixed label as the fallback. Undefined leaves the badge
     * untouched.
     */
    private fun setUIPayInfo() {
        val cmmOrder = mOrderDetails?.cmmOrder
        val statusKeyItem = cmmOrder?.statusKeyItem
        if (statusKeyItem == CommunityOrderPaymentStatus.Undefined.value) {
            ViewUtil.setGone(findViewById<LinearLayout>(R.id.llPayInfo), true)
        } else if (statusKeyItem == CommunityOrderPaymentStatus.NotPaid.value) {
            ViewUtil.setGone(findViewById<LinearLayout>(R.id.llPayInfo), true)
            findViewById<AppCompatTextView>(R.id.tvOrderStatus)!!.run {
                ViewUtil.setShape(this, R.color.colorOrderStatusNonPay, 8)
                text = dv(cmmOrder?.statusName, "未支付")
            }
        } else if (statusKeyItem == CommunityOrderPaymentStatus.Payment.value) {
            ViewUtil.setGone(findViewById<LinearLayout>(R.id.llPayInfo), true)
            findViewById<AppCompatTextView>(R.id.tvOrderStatus)!!.run {
                ViewUtil.setShape(this, R.color.colorOrderStatusIsPay, 8)
                text = dv(cmmOrder?.statusName, "待支付")
            }
        } else if (statusKeyItem == CommunityOrderPaymentStatus.PaymentSuccess.value) {
            ViewUtil.setGone(findViewById<LinearLayout>(R.id.llPayInfo), false)
            val paymentModeName = cmmOrder?.paymentModeName
            CmmHelper.setUIHeadWithBody(findViewById<TextView>(R.id.tvPayType)!!, "支付方式：", paymentModeName ?: "")
            CmmHelper.setUIHeadWithBody(findViewById<TextView>(R.id.tvPayData)!!, "支付时间：", CommonHelper.date2Str(cmmOrder?.payTime, "yyyy年MM月dd日 HH:mm"))
            findViewById<AppCompatTextView>(R.id.tvOrderStatus)!!.run {
                ViewUtil.setShape(this, R.color.colorOrderStatusCompletePay, 8)
                text = dv(cmmOrder?.statusName, "已完成")
            }
        } else if (statusKeyItem == CommunityOrderPaymentStatus.CancelPayment.value) {
            ViewUtil.setGone(findViewById<LinearLayout>(R.id.llPayInfo), true)
            findViewById<AppCompatTextView>(R.id.tvOrderStatus)!!.run {
                ViewUtil.setShape(this, R.color.colorOrderStatusCancelPay, 8)
                text = dv(cmmOrder?.statusName, "已取消")
            }
        }
    }

    /**
     * Opens the campaign page for a tapped product row, passing its productID as "CampaignID". A
     * null or non-positive id (null is treated as 0) opens nothing; for example productID 15 opens
     * campaign 15.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAdapter.getItemOrNull(position)?.let {
            val productID = it.productID
            if ((productID ?: 0) > 0) {
                val data = Bundle()
                data.putInt("CampaignID", productID ?: 0)
                startAty(this, CampaignDetailActivity::class.java, data)
            }
        }
    }

    /**
     * Pay goes through the presenter, which calls toPaySuccess on success. Cancel asks for
     * confirmation first and is ignored until an order has loaded.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tvSubmitPay -> {
                mPresenter?.toPay(mOrderDetails)
            }
            R.id.tvCancelOrder -> {
                mOrderDetails?.cmmOrder?.let {
                    showCancelOrderDialog(it)
                }
            }
        }
    }

    /**
     * Only the positive button triggers cancelOrder. The presenter answers through
     * cancelOrderSuccess. The negative listener is empty.
     */
    private fun showCancelOrderDialog(cmmOrder: CmmOrderVirtual) {
        CircleDialog.Builder()
                .setTitle("确定要取消订单吗?")
                .setPositive("确定", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mPresenter?.cancelOrder(cmmOrder)
                    }
                })
                .setNegative("取消", View.OnClickListener { })
                .show(supportFragmentManager)
    }

    /**
     * Opens the pay screen with the whole stored order detail. The account list argument is not
     * passed on.
     */
    override fun toPaySuccess(paymentAccount: List<CmmPaymentAccountVirtual>) {
        mOrderDetails?.let {
            OrderPayActivity.startAty(this@OrderDetailActivity, it) { isOK, _ ->
                if (isOK) {
                    // Marks this screen's result OK only when the pay screen reports success.
                    setResult(Activity.RESULT_OK)
                }
            }
        }
    }

    /**
     * Routes the two registered child views of a product row. Taps at positions with no item are
     * ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAdapter.getItemOrNull(position)?.let { refundOrderDetail ->
            when (view.id) {
                R.id.tvRefundApply -> {
                    val statusKeyItemOrder = mOrderDetails?.cmmOrder?.statusKeyItem
                    // A refund can only be requested while the whole order is PaymentSuccess. In
                    // any other status the tap does nothing.
                    if (statusKeyItemOrder == CommunityOrderPaymentStatus.PaymentSuccess.value) {
                        RefundApplyActivity.startAty(this, refundOrderDetail) { isOK, _ ->
                            if (isOK) {
                                setResult(Activity.RESULT_OK)
                            }
                        }
                    }
                }
                R.id.tvRefundDetail -> {
                    // The refund detail dialog is shown whatever the order or refund status is.
                    showRefundInfoDialog(refundOrderDetail)
                }
            }
        }
    }

    /**
     * Holds the most recently shown refund dialog so the close icon inside its body can dismiss
     * it. It is assigned from show's return value; the click handler reads it later, at tap time.
     */
    var dialog: BaseCircleDialog? = null
    private fun showRefundInfoDialog(item: CmmProductInOrderVirtual) {
        dialog = CircleDialog.Builder()
                .setWidth(1f)
                .setGravity(Gravity.BOTTOM)
                .setBodyView(R.layout.dialog_order_refund_info, object : OnCreateBodyViewListener {
                    override fun onCreateBodyView(holder: CircleViewHolder) {
                        val imgRefundStatus = holder.findViewById<ImageView>(R.id.imgRefundStatus)
                        val imgClose = holder.findViewById<ImageView>(R.id.imgClose)
                        val tvRefundPrice = holder.findViewById<TextView>(R.id.tvRefundPrice)
                        val tvRefundApplyUser = holder.findViewById<TextView>(R.id.tvRefundApplyUser)
                        val tvRefundMobileNo = holder.findViewById<TextView>(R.id.tvRefundMobileNo)
                        val tvRefundApplyTime = holder.findViewById<TextView>(R.id.tvRefundApplyTime)
                        val tvRefundTime = holder.findViewById<TextView>(R.id.tvRefundTime)
                        val tvRefundReson = holder.findViewById<TextView>(R.id.tvRefundReson)

                        tvRefundPrice.run {
                            // A null refund amount shows as "￥0".
                            CmmHelper.setUIHeadWithBody(this, "退款金额：", "￥${item.amount ?: 0}", bodyTextColor = R.color.colorPrimary)
                        }

                        tvRefundApplyUser.run {
                            CmmHelper.setUIHeadWithBody(this, "申请人：", "${item.refundApplyUserName ?: ""}")
                        }

                        tvRefundMobileNo.run {
                            CmmHelper.setUIHeadWithBody(this, "申请电话：", "${item.refundMobileNo ?: ""}")
                        }

                        tvRefundApplyTime.run {
                            // The apply and approval times use CommonHelper's default date format,
                            // unlike the header's explicit pattern.
                            CmmHelper.setUIHeadWithBody(this, "申请时间：", CommonHelper.date2Str(item.refundApplyTime))
                        }

                        tvRefundTime.run {
                            CmmHelper.setUIHeadWithBody(this, "批准时间：", CommonHelper.date2Str(item.refundTime))
                        }

                        tvRefundReson.run {
                            CmmHelper.setUIHeadWithBody(this, "退款原因：", "${item.refundReson ?: ""}")
                        }

                        // Chooses the status icon from the product's refund status. Refunded and
                        // RefundedError share one icon. Undefined and any unlisted value pass true
                        // to setGone for the icon.
                        if (item.refundStatusKeyItem == CommunityOrderRefundStatus.BeingProcessed.value) {
                            ViewUtil.setGone(imgRefundStatus, false)
                            ImgLoader.load(imgRefundStatus, R.drawable.ic_refund_status_being_processed)
                        } else if (item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunding.value) {
                            ViewUtil.setGone(imgRefundStatus, false)
                            ImgLoader.load(imgRefundStatus, R.drawable.ic_refund_status_refunding)
                        } else if (item.refundStatusKeyItem == CommunityOrderRefundStatus.Refused.value) {
                            ViewUtil.setGone(imgRefundStatus, false)
                            ImgLoader.load(imgRefundStatus, R.drawable.ic_refund_status_refused)
                        } else if (item.refundStatusKeyItem == CommunityOrderRefundStatus.Applied.value) {
                            ViewUtil.setGone(imgRefundStatus, false)
                            ImgLoader.load(imgRefundStatus, R.drawable.ic_refund_status_applied)
                        } else if (item.refundStatusKeyItem == CommunityOrderRefundStatus.Refunded.value
                                || item.refundStatusKeyItem == CommunityOrderRefundStatus.RefundedError.value) {
                            ViewUtil.setGone(imgRefundStatus, false)
                            ImgLoader.load(imgRefundStatus, R.drawable.ic_refund_status_refunded)
                        } else if (item.refundStatusKeyItem == CommunityOrderRefundStatus.Undefined.value) {
                            ViewUtil.setGone(imgRefundStatus, true)
                        } else {
                            ViewUtil.setGone(imgRefundStatus, true)
                        }

                        imgClose.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The listener is attached only to imgClose, so this id check
                                // always matches there.
                                if (view.id == R.id.imgClose) {
                                    dialog?.dismiss()
                                }
                            }
                        })
                    }
                })
                .show(supportFragmentManager)
    }

    /**
     * Reloads the order so the cancelled layout is applied, tells the user, and sets RESULT_OK for
     * the caller.
     */
    override fun cancelOrderSuccess(settingEntity: CmmOrderVirtual) {
        start()
        msgDialog("订单已取消")
        setResult(Activity.RESULT_OK)
    }

    override fun childView(): Int {
        return R.layout.activity_order_detail
    }

    companion object {
        /**
         * Launch helper that stores the id under "orderID", the key initData reads. With a
         * callback it uses startForResult so the callback receives this screen's result. Without
         * one it starts the screen plainly.
         */
        fun startAty(activity: BaseActivity, orderID: Int, onResult: ((Boolean, Intent?) -> Unit)? = null) {
            val data = Bundle()
            data.putInt("orderID", orderID)
            if (onResult != null) {
                activity.startForResult(OrderDetailActivity::class.java, data, onResult)
            } else {
                activity.startAty(activity, OrderDetailActivity::class.java, data)
            }
        }
    }
}
