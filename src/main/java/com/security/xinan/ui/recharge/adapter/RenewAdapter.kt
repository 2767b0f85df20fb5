/*
 * Displays renewal plans as single-choice cards. The selected card gets a highlighted background
 * and white text. The other cards get an unselected background and title-bar-coloured text.
 * Clicking a card clears every select flag in the list, sets the clicked card's flag, refreshes
 * all rows, and then reports the chosen item to onItemClickListener.
 */
package com.security.xinan.ui.recharge.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.security.xinan.R
import com.security.xinan.ui.recharge.model.RenewItem
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class RenewAdapter (val context: Context, private val datas: MutableList<RenewItem>,
                    layoutId : Int = R.layout.item_renew) : EasyRVAdapter<RenewItem>(context, datas, layoutId){

    /**
     * An optional callback that runs after the selection has moved. Nothing is reported when it is
     * null.
     */
    var onItemClickListener: ((RenewItem) -> Unit)? = null

    fun getData(): List<RenewItem> = datas

    override fun onBindData(viewHolder: EasyRVHolder?, position: Int, item: RenewItem?) {
        viewHolder?.run {
            val data = datas[position]
            val llLayout = getView<View>(R.id.llLayout)

            if (data.select) {
                llLayout.setBackgroundResource(R.drawable.shape_item_renew_select)
            } else {
                llLayout.setBackgroundResource(R.drawable.shape_item_renew_unselect)
            }

            // All flags are cleared first, so only one item stays selected after any click.
            llLayout.setOnClickListener{
                for(i in datas) {
                    i.select = false
                }
                datas[position].select = true
                notifyDataSetChanged()
                // Passes the item captured at bind time, which is the same object just marked as
                // selected.
                onItemClickListener?.invoke(data)
            }


            val tvAmount = getView<TextView>(R.id.tvAmount)
            // Amount and currency are joined with no separator, so an amount of 30 with currency
            // USD shows as 30USD.
            tvAmount.text = "${data.amount}${data.currencyType}"

            if(data.select)
                tvAmount.setTextColor(tvAmount.context.getColor(R.color.white))
            else
                tvAmount.setTextColor(tvAmount.context.getColor(R.color.title_bar_color))

            val tvTimeLimit = getView<TextView>(R.id.tvTimeLimit)
            tvTimeLimit.text = data.name

            if(data.select)
                tvTimeLimit.setTextColor(tvTimeLimit.context.getColor(R.color.white))
            else
                tvTimeLimit.setTextColor(tvTimeLimit.context.getColor(R.color.title_bar_color))


        }

    }

}
