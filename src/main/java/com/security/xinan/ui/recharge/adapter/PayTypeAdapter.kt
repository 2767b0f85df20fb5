/*
 * Shows a single-choice list of payment methods. Each row gets an icon and label chosen by the
 * model's type, and a check mark that is visible only when the model is selected. A click handler
 * moves the selection. The selection state lives in the models list itself, so the caller reads
 * the chosen method back through getData.
 */
package com.security.xinan.ui.recharge.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.security.xinan.R
import com.security.xinan.ui.recharge.model.PayTypeEnum
import com.security.xinan.ui.recharge.model.PayTypeModel
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class PayTypeAdapter (val context: Context, private val models: MutableList<PayTypeModel>,
                      layoutId : Int = R.layout.item_pay_type) : EasyRVAdapter<PayTypeModel>(context, models, layoutId){

    fun getData(): List<PayTypeModel> = models

    override fun onBindData(viewHolder: EasyRVHolder?, position: Int, item: PayTypeModel?) {
        val model = models[position]
        // Types not matched below keep resource 0 and an empty title.
        var iconRes = 0
        var title = ""

        when(model.type) {
            PayTypeEnum.Alipay -> {
                iconRes = R.drawable.ic_alipay
                title = "支付宝"
            }
            PayTypeEnum.WeChat -> {
                iconRes = R.drawable.ic_weixin
                title = "微信"
            }
            PayTypeEnum.PayPal -> {
                iconRes = R.drawable.ic_paypal
                title = "PayPal"
            }
            else -> {}
        }

        viewHolder?.getView<ImageView>(R.id.ivIcon)?.setImageResource(iconRes)
        viewHolder?.getView<TextView>(R.id.tvTypeTitle)?.text = title

        // GONE rather than INVISIBLE, so unselected rows give up the check mark's space.
        viewHolder?.getView<ImageView>(R.id.ivSelect)?.visibility =
            if(model.select)
                View.VISIBLE
            else
                View.GONE

        // Selecting one pay type clears all others
        viewHolder?.getView<View>(R.id.clLayout)?.setOnClickListener {
            for(payType in models)
                payType.select = false

            models[position].select = true
            // Rebinds every row, because the previously checked row also has to change.
            notifyDataSetChanged()
        }

    }
}
