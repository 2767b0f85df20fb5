/*
 * Lets the user pick one of their linked devices and a service plan, then creates an order and
 * moves on to payment selection. Devices load into mDeviceList, which is shared with the drop-down
 * dialog. The entry flagged isSelect drives the header and the service end-date query, and picking
 * another one re-flags the list and reloads that date. Plans fill a two-column grid with the first
 * one preselected, and pay reads the choice back from the grid's adapter.
 */
package com.security.xinan.ui.recharge

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.library.activity.BaseActivity
import com.library.http.CallBack
import com.library.utils.GlideUtil
import com.security.xinan.R
import com.security.xinan.api.Api
import com.security.xinan.dialog.ChooseDevicePopDialog
import com.security.xinan.dto.DeviceListDto
import com.security.xinan.ui.recharge.adapter.RenewAdapter
import com.security.xinan.ui.recharge.model.PayOrderInfo
import com.security.xinan.ui.recharge.model.PaySuccessModel
import com.security.xinan.ui.recharge.model.ProductPriceModel
import com.security.xinan.ui.recharge.model.PurchasedService
import com.security.xinan.ui.recharge.model.RenewItem
import com.security.xinan.ui.recharge.model.SubmitOrderModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeCenterActivity : BaseActivity() {

    /**
     * Assigned only in initDialog after devices arrive. The device row checks mDeviceList first,
     * so the dialog is never shown before then.
     */
    lateinit var chooseDevicePopDialog: ChooseDevicePopDialog

    /**
     * The same list instance is handed to the dialog, and the dialog callback leaves exactly one
     * entry flagged isSelect.
     */
    val mDeviceList = ArrayList<DeviceListDto>()

    override fun getViewId(): Int {
        return R.layout.activity_recharge_center
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onGetBundle(bundle: Bundle?) {

    }

    override fun init(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so payment events reach this screen for its
        // whole life.
        EventBus.getDefault().register(this)
        getDevices()
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.recharge_center)

        findViewById<LinearLayout>(R.id.llSelectDevice).setOnClickListener {
            if (mDeviceList.isEmpty()) {
                showToast(getString(R.string.no_drive))
            } else {
                chooseDevicePopDialog.showAsDropDown(findViewById<View>(R.id.titleLayout))

            }
        }
        findViewById<Button>(R.id.btnPay).setOnClickListener {
            pay()
        }
        getProductPriceList()

        actionVisible = true
        setActionRes(R.mipmap.ic_pay_his_list)
        mIvAction.setOnClickListener {
            startActivity(null, RechargeListActivity::class.java)
        }
    }

    /**
     * Refreshes the end date each time the screen comes back, for example from the payment
     * screens. On the first resume the device list may still be empty, and then nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        purchasedService()
    }

    private fun purchasedService() {
        // No flagged device, or a null code, gives an empty string and an early return.
        val deviceCode = mDeviceList.find { it.isSelect }?.deviceCode ?: ""
        if (deviceCode.isEmpty()) return
        Api.PAY_API.purchasedService(deviceCode).enqueue(object : CallBack<PurchasedService>() {
            override fun fail(status: Int, errorMsg: String) {
                // Dismisses the loading that the device dialog callback shows before calling here.
                dismissLoading()
            }

            override fun success(response: PurchasedService) {
                dismissLoading()
                findViewById<TextView>(R.id.tvLifecycleTime).text = "${response.lifecycleEndTime}"
            }

        })
    }

    private fun getProductPriceList() {
        showLoading()
        Api.PAY_API.getProductPriceList().enqueue(object : CallBack<List<ProductPriceModel>>() {
            override fun fail(status: Int, errorMsg: String) {
                dismissLoading()
            }

            override fun success(response: List<ProductPriceModel>) {

                findViewById<RecyclerView>(R.id.rvRenew).layoutManager = GridLayoutManager(this@RechargeCenterActivity, 2)
                // Maps each price to a RenewItem and selects only index 0, so three plans get the
                // flags true, false, false. An empty response gives an empty grid with nothing
                // selected.
                val data = ArrayList(response.mapIndexed { index, item ->
                    RenewItem(id = item.id, currencyType = item.currencyType, amount = item.productPrice, name = item.productName, select = index == 0)
                })
                // pay later reads this adapter's data to find the chosen plan.
                val mPayAdapter = RenewAdapter(this@RechargeCenterActivity, data)
                mPayAdapter.setOnItemClickListener {
                }
                findViewById<RecyclerView>(R.id.rvRenew).adapter = mPayAdapter
            }

        })
    }

    private fun pay() {
        // Uses the same guard as the device row, so no order is started without devices.
        if (mDeviceList.isEmpty()) {
            showToast(getString(R.string.no_drive))
        } else {
            showLoading()
            // The plans are not there while their list has failed or not yet come.
            val it = findViewById<RecyclerView>(R.id.rvRenew).adapter as? RenewAdapter ?: return dismissLoading()
            // With no flagged plan, a default RenewItem is used in its place.
            val selectItem = it.data.find { it.select } ?: RenewItem()
            // This is null when no device is flagged, and the order then carries an empty device
            // code.
            val dto = mDeviceList.find { it.isSelect }
            System.out.print(dto)
            Api.PAY_API.submitOrder(
                SubmitOrderModel(
                    dto?.deviceCode ?: "",
                    id = selectItem.id,
                    price = selectItem.amount,
                    productName = selectItem.name
                )
            )
                .enqueue(object : CallBack<PayOrderInfo>() {
                    override fun fail(status: Int, errorMsg: String) {
                        dismissLoading()
                        showToast(errorMsg)
                    }

                    override fun success(response: PayOrderInfo) {
                        dismissLoading()
                        val bundle = Bundle()
                        // The plan's currency and name travel beside the server's order info under
                        // these keys.
                        bundle.putString("currencyType", selectItem.currencyType)
                        bundle.putParcelable("PayOrderInfo", response)
                        bundle.putString("productName", selectItem.name)

                        startActivity(bundle, SelectPayActivity::class.java)
                    }

                })
        }
    }

    private fun initDialog() {
        chooseDevicePopDialog = ChooseDevicePopDialog(mContext, mDeviceList)
        // Receives the picked index. Clearing every flag first keeps exactly one device selected
        // before the header and end date refresh.
        chooseDevicePopDialog.setCallBack {
            mDeviceList.forEach {
                it.isSelect = false
            }
            mDeviceList[it].isSelect = true
            setUpDeviceInfo()
            chooseDevicePopDialog.dismiss()
            // purchasedService does not show loading itself, so it is shown here and dismissed in
            // its callbacks.
            showLoading()
            purchasedService()
        }
    }

    private fun setUpDeviceInfo() {
        // Does nothing when no device is flagged, which leaves the previous name and image in
        // place.
        mDeviceList.find { it.isSelect }?.let {
            findViewById<TextView>(R.id.tvDeviceName).text = it.deviceName
            GlideUtil.loadPicture(
                it.image,
                findViewById<ImageView>(R.id.imageView),
                R.drawable.default_image
            )
        }

    }

    private fun getDevices() {
        showLoading()
        Api.MINE_API.getLindedDevice(1)
            .enqueue(object : CallBack<List<DeviceListDto>>() {
                override fun success(response: List<DeviceListDto>?) {
                    // A null or empty list hides the content and the pay button and shows the
                    // empty text instead.
                    if (response.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.empTv).visibility = View.VISIBLE
                        findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
                        findViewById<Button>(R.id.btnPay).visibility = View.GONE

                    } else {
                        findViewById<TextView>(R.id.empTv).visibility = View.GONE
                        findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btnPay).visibility = View.VISIBLE

                        // The list is replaced rather than appended to, and it is filled before
                        // initDialog, setUpDeviceInfo and purchasedService, which all read the
                        // flagged entry from it.
                        mDeviceList.clear()
                        mDeviceList.addAll(response)
                        initDialog()
                        setUpDeviceInfo()
                        purchasedService()
                        if (mDeviceList.isEmpty()) {
                            showToast(getString(R.string.no_drive))
                        }
                    }
                    dismissLoading()
                }

                override fun fail(status: Int, errorMsg: String) {
                    dismissLoading()
                }

            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(model: PaySuccessModel) {
        // An event without a message closes the screen. One with a message only shows it and keeps
        // the screen open.
        if (model.message.isNullOrEmpty()) {
            finish()
        } else {
            Toast.makeText(this, model.message, Toast.LENGTH_SHORT).show()
        }
    }

}
