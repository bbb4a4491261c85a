/*
 * Shows a payment screen for an order of campaign products, submits the order through the
 * presenter, starts payment and then checks the payment status when a broadcast arrives. The
 * companion `startAty` overloads build a `CmmOrderDetailsVirtual` from either cart items or one
 * campaign's details, put it and the optional cart list into a Bundle, and start this activity for
 * a result. `initData` reads those extras back into `mOrderDetails` and `mShoppingCartList`. The
 * pay button leads to `settingOrderBookingResult`, then `callWXPay`, then a broadcast, then
 * `getOrderPaymentStatus`. A successful status ends in a dialog that returns RESULT_OK.
 */
package fenlatro.cep.module.order.orderPay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_order_pay.*
import fenlatro.cep.R
import fenlatro.cep.adapter.OrderPayAdapter
import fenlatro.cep.entity.CmmCampaignDetailsVirtual
import fenlatro.cep.entity.CmmOrderDetailsVirtual
import fenlatro.cep.entity.CmmOrderVirtual
import fenlatro.cep.entity.CmmProductInOrderVirtual
import fenlatro.cep.entity.CmmShoppingCartVirtual
import fenlatro.cep.entity.enums.CommunityOrderPaymentStatus
import fenlatro.cep.entity.extra.HttpResponseMessage
import fenlatro.cep.module.campaignDetail.CampaignDetailActivity
import fenlatro.cep.myExt.startForResult
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.util.extra.CmmHelper
import fenlatro.mvp.applibrary.base.BaseActivity
import fenlatro.mvp.applibrary.ext.dv
import fenlatro.mvp.applibrary.mvp.BaseMvpTitleActivity
import fenlatro.mvp.applibrary.view.circledialog.CircleDialog

class OrderPayActivity : BaseMvpTitleActivity<IOrderPayContact.View, IOrderPayContact.Presenter>(), IOrderPayContact.View,OnItemClickListener, View.OnClickListener {

    override fun createPresenter(): IOrderPayContact.Presenter  = OrderPayPresenter()

    /**
     * Starts as the order passed in the extras and is replaced by the server's first returned
     * order after booking. Its cmmOrder.sysID is the value used for both payment and the status
     * query, so that replacement must happen before the broadcast is handled.
     */
    private var mOrderDetails: CmmOrderDetailsVirtual?=null

    /**
     * Stays null when the screen was opened through the single-campaign overload, and is passed
     * unchanged to the presenter on submit.
     */
    private var mShoppingCartList: MutableList<CmmShoppingCartVirtual>? = null

    private val mAdapter by lazy { OrderPayAdapter() }

    /**
     * Both IDs are read from preferences once, on first use, and then kept for the life of this
     * activity.
     */
    private val userID by lazy { PreferencesUtils.getUserID() }

    private val communityUserID by lazy { PreferencesUtils.getCommunityUserID() }

    override fun initView() {
        super.initView()
        setActivityTitle("订单支付")
        tvSubmitPay.setOnClickListener(this)

        recList.layoutManager = LinearLayoutManager(this)

        recList.adapter = mAdapter

        mAdapter.setOnItemClickListener(this)

        // Only senders holding the named permission can deliver this action. Each delivery
        // triggers a status query, and the receiver is unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, IntentFilter("broadcast.receiver.action.wx.PAY"),"fenlatro.cep.permission.RECEIVE_PERMISSION",null)
    }

    override fun initData() {
        super.initData()
        intent?.extras?.let {
            val orderDetail = it.getSerializable("CmmOrderDetailsVirtual")
            if (orderDetail is CmmOrderDetailsVirtual) {
                mOrderDetails = orderDetail
            }

            val shoppingCartList = it.getSerializable("shoppingCartList")
            if (shoppingCartList is ArrayList<*>) {
                // Only the container type is checked here; the elements are taken to be the cart
                // items that the companion `startAty` stored.
                mShoppingCartList = shoppingCartList as ArrayList<CmmShoppingCartVirtual>
            }
        }
        val cmmProductInOrder = mOrderDetails?.cmmProductInOrder
        mAdapter.setList(mOrderDetails?.cmmProductInOrder)
        tvWxPayName.text=mOrderDetails?.cmmOrder?.paymentModeName?: ""
        // Falls back to showing "0.00" when the order or its amount is missing.
        CmmHelper.setUIHeadWithBody(tvPriceTotal,"合计：",
                "¥${mOrderDetails?.cmmOrder?.amount?:"0.00"}", bodyTextColor = R.color.colorPrimary)

        // The button label shows the product count, or 0 when the order has no product list.
        tvSubmitPay.text = "立即支付(${cmmProductInOrder?.size?:0})"
    }



    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAdapter.getItemOrNull(position)?.let {
            // A null productID counts as 0, so only rows with a positive ID open the campaign
            // detail, which receives that ID under the "CampaignID" key.
            if (it.productID ?: 0 > 0) {
                Bundle().apply {
                    putInt("CampaignID", it.productID!!)
                }.apply {
                    startAty(this@OrderPayActivity, CampaignDetailActivity::class.java, this)
                }
            }
        }
    }



    override fun onClick(p0: View?) {
        // Any click other than the pay button is ignored.
        when (p0?.id) {
            fenlatro.cep.guangdong.jiangmen.production.R.id.tvSubmitPay -> {
                // The booking outcome comes back through `settingOrderBookingResult`.
                mPresenter?.toPayOrder(userID,communityUserID,mOrderDetails, mShoppingCartList)
            }
        }
    }


    /**
     * Payment starts only when both success and content are true and extraContent holds at least
     * one order. The first order then becomes `mOrderDetails` and its sysID goes to `callWXPay`.
     * Every other outcome shows the server message or the fallback text. In all cases, the
     * per-product error messages are merged into the list afterwards.
     */
    override fun settingOrderBookingResult(result: HttpResponseMessage<Boolean,List<CmmOrderDetailsVirtual>>?) {
        if (result?.success == true && result?.content == true) {
            if ((result?.extraContent?.size ?: 0) > 0) {
                mOrderDetails = result.extraContent?.first()
                mPresenter?.callWXPay(mOrderDetails?.cmmOrder?.sysID)
            } else {
                msgDialog(dv(result.message, "生成订单失败，请重试"))
            }
        } else {
            msgDialog(dv(result?.message, "生成订单失败，请重试"))
        }
        refreshListByErrorMessage(result)
    }

    private fun refreshListByErrorMessage(result: HttpResponseMessage<Boolean,List<CmmOrderDetailsVirtual>>?) {
        // Treats a null result or a null extraContent as size 0, which leaves the list untouched.
        val size = if (result==null || result.extraContent == null) 0 else result.extraContent!!.size
        if (size > 0) {
            val cmmOrderDetail = result?.extraContent?.first()
            // Matches returned products to the adapter's rows by a non-null productID. For
            // example, a returned product 7 with "sold out" writes that message onto row 7, while
            // a returned product 8 with an empty message leaves row 8's earlier message as it was.
            cmmOrderDetail?.cmmProductInOrder?.forEach {
                mAdapter.data.forEach { old ->
                    if (it.productID != null && it.productID == old.productID) {
                        val tempErrorMessage = it.errorMessage
                        if (!tempErrorMessage.isNullOrEmpty()) {
                            old.errorMessage = tempErrorMessage
                        }
                    }
                }
            }
            // Redraws the whole list, since any number of rows may have changed.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getOrderPaymentStatusSuccess(orderPaymentStatusKeyItem: String) {
        // Any status key other than the PaymentSuccess value shows the failure dialog.
        if (CommunityOrderPaymentStatus.PaymentSuccess.value == orderPaymentStatusKeyItem) {
            showPaymentSuccessDialog()
        } else {
            msgDialog("支付失败")
        }
    }

    override fun childView(): Int = R.layout.activity_order_pay

    /**
     * Lazy, so the same receiver instance is used for both registering and unregistering. The
     * broadcast's own content is ignored, and the query uses whatever order sysID is current at
     * that moment.
     */
    private val mBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                mPresenter?.getOrderPaymentStatus(mOrderDetails?.cmmOrder?.sysID)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)
    }
    /**
     * The dialog cannot be cancelled, so its button is the only way out. The button sets RESULT_OK
     * before finishing, so the caller's onResult sees success.
     */
    override fun showPaymentSuccessDialog() {
        CircleDialog.Builder()
                .setTitle("支付完成")
                .configDialog { params ->
                    params.cancelable = false
                    params.canceledOnTouchOutside = false
                }
                .setPositive("确定", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }).show(supportFragmentManager)
    }



    companion object {
        /**
         * Builds one order that covers every cart item and opens the screen with both the order
         * and the cart list.
         */
        fun startAty(activity: BaseActivity, shoppingCartList: MutableList<CmmShoppingCartVirtual>?, onResult: (Boolean, Intent?) -> Unit) {
            val userID = PreferencesUtils.getUserID()
            val communityUserID = PreferencesUtils.getCommunityUserID()

            val orderDetail = CmmOrderDetailsVirtual()

            // The payment account comes from the first cart item only. The list must not be empty,
            // because first() throws on an empty list.
            val firstCartItem = shoppingCartList?.first()

            val cmmOrder = CmmOrderVirtual().apply {
                this.purchaser = communityUserID
                this.createdBy = userID
                this.statusKeyItem
                this.updatedBy = userID
                val cmmPaymentAccount = firstCartItem?.cmmPaymentAccount
                // When several accounts exist, only the first is used.
                if (!cmmPaymentAccount.isNullOrEmpty()) {
                    this.paymentAccountID = cmmPaymentAccount.first().sysID
                    this.paymentModeName = cmmPaymentAccount.first().paymentModeName
                }
            }
            // Sums the item prices exactly. For example, prices "10.50", null and "5" give 10.50 +
            // 0.00 + 5 = 15.50. A price string that is not a number throws NumberFormatException.
            var sum = BigDecimal("0.00")
            shoppingCartList?.forEach {
                sum = sum.add(BigDecimal(it.price ?: "0.00"))
            }
            cmmOrder.amount = sum

            val cmmProductInOrderList = arrayListOf<CmmProductInOrderVirtual>()
            // Adds one product row per cart item, with each price copied as its amount and the
            // type key fixed at "1".
            shoppingCartList?.forEach {
                val productInOrder = CmmProductInOrderVirtual().apply {
                    this.coverImage = it.coverImage
                    this.campaignCategoryName = it.campaignCategoryName
                    this.productName = it.campaignName
                    this.amount = it.price
                    this.isJoinOnline = it.isJoinOnline
                    this.productID = it.productID
                    this.productTypeKeyItem = "1"
                }
                cmmProductInOrderList.add(productInOrder)
            }
            orderDetail.cmmOrder = cmmOrder

            orderDetail.cmmProductInOrder = cmmProductInOrderList

            startAty(activity, orderDetail, shoppingCartList, onResult = onResult)
        }


        /**
         * Builds a one-product order for a single campaign. When camDetails is null, nothing is
         * launched and onResult is never called.
         */
        fun startAty(activity: BaseActivity, camDetails: CmmCampaignDetailsVirtual?, isOnline: Boolean, onResult: (Boolean, Intent?) -> Unit) {
            if (camDetails != null) {
                val campaign = camDetails.cmmCampaign
                val accountList = camDetails.cmmPaymentAccount
                val userID = PreferencesUtils.getUserID()
                val communityUserID = PreferencesUtils.getCommunityUserID()

                val orderDetail = CmmOrderDetailsVirtual()

                val cmmOrder = CmmOrderVirtual().apply {
                    // Unlike the cart path, this carries over the campaign's existing order ID,
                    // status and product-in-order ID.
                    this.sysID = campaign?.orderID
                    this.statusKeyItem = campaign?.orderPaymentStatusKeyItem
                    this.status = campaign?.orderPaymentStatus
                    this.statusName = campaign?.orderPaymentStatusName

                    this.purchaser = communityUserID
                    this.createdBy = userID
                    this.updatedBy = userID

                    if (!accountList.isNullOrEmpty()) {
                        this.paymentAccountID = accountList.first().sysID
                        this.paymentModeName = accountList.first().paymentModeName
                    }
                }
                // Chooses the charge by the join mode. For example, with isOnline true and
                // onlineCharge "30", the order amount is 30 and the product amount is "30". A
                // missing charge gives 0.00.
                val charge = if (isOnline) campaign?.onlineCharge else campaign?.offlineCharge
                val sum = BigDecimal(charge ?: "0.00")
                cmmOrder.amount = sum

                val cmmProductInOrderList = arrayListOf<CmmProductInOrderVirtual>()
                val productInOrder = CmmProductInOrderVirtual().apply {
                    this.sysID = campaign?.productInOrderID
                    this.coverImage = campaign?.coverImage
                    this.campaignCategoryName = campaign?.campaignCategoryName
                    this.productName = campaign?.campaignName
                    this.amount = sum.toString()
                    this.isJoinOnline = isOnline
                    this.productID = campaign?.sysID
                    this.productTypeKeyItem = "1"
                }
                cmmProductInOrderList.add(productInOrder)
                orderDetail.cmmOrder = cmmOrder
                orderDetail.cmmProductInOrder = cmmProductInOrderList

                // No cart list is passed, so `mShoppingCartList` stays null on the opened screen.
                startAty(activity, orderDetail, onResult = onResult)
            }
        }


        /**
         * Both builders end here, and the extra keys used must match the ones `initData` reads.
         */
        fun startAty(activity: BaseActivity, orderDetail: CmmOrderDetailsVirtual, shoppingCartList: MutableList<CmmShoppingCartVirtual>? = null,onResult: (Boolean, Intent?) -> Unit) {
            Bundle().apply {
                putSerializable("CmmOrderDetailsVirtual", orderDetail)
                shoppingCartList?.let {

                    // The list must really be an ArrayList, because any other MutableList
                    // implementation fails this cast with ClassCastException.
                    putSerializable("shoppingCartList", shoppingCartList as ArrayList<CmmShoppingCartVirtual>)
                }
            }.apply {
                activity.startForResult(OrderPayActivity::class.java, this, onResult)
            }
        }
    }
}
