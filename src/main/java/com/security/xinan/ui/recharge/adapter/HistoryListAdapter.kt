/*
 * Binds each recharge history record to a row, filling the title, model, time and amount text
 * views from the record at that position in the list given to the constructor.
 */
package com.security.xinan.ui.recharge.adapter

import android.content.Context
import android.widget.TextView
import com.security.xinan.R
import com.security.xinan.dto.RechargeItemDto
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class HistoryListAdapter (context: Context?, private val list : List<RechargeItemDto>, layoutId: Int = R.layout.item_recharge_history) :
    EasyRVAdapter<RechargeItemDto>(context, list, layoutId) {

    fun getData(): List<RechargeItemDto> = list

    override fun onBindData(viewHolder: EasyRVHolder?, position: Int, item: RechargeItemDto?) {
        // Reads the record by position from the constructor's list and ignores the item argument.
        val dto = list[position]

        viewHolder?.getView<TextView>(R.id.tvTitle)?.text = dto.deviceName
        viewHolder?.getView<TextView>(R.id.tvModel)?.text = dto.productName
        viewHolder?.getView<TextView>(R.id.tvTime)?.text = dto.createTime
        // The price is shown as its plain string form, with no currency or formatting.
        viewHolder?.getView<TextView>(R.id.tvAmount)?.text = "${dto.productPrice}"

    }

}
