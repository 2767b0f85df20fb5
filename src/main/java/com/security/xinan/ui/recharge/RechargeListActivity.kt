/*
 * Shows a paged list of recharge records fetched from the mine API, 20 per request. init wires
 * pull-down refresh to reload from page 1, and a scroll listener that asks for the next page once
 * the last item is visible and the server has reported another page. fetchData enqueues the
 * request. Its callback stops the refresh spinner, then either replaces or appends the adapter
 * data, and advances page only when another page exists. page, hasNextPage and loadingPage are
 * shared state between the listeners and that callback.
 */
package com.security.xinan.ui.recharge

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.library.activity.BaseActivity
import com.library.http.CallBack
import com.library.widget.refreshlayout.RefreshLayout
import com.security.xinan.R
import com.security.xinan.api.Api
import com.security.xinan.dto.RechargeItemDto
import com.security.xinan.dto.RechargeListDto
import com.security.xinan.ui.recharge.adapter.HistoryListAdapter

class RechargeListActivity : BaseActivity() {
    var adapter: HistoryListAdapter? = null
    /**
     * Holds the 1-based page the next request asks for. success raises it after each page that
     * reports a following one; for example, after page 1 returns with hasNextPage true, it becomes
     * 2.
     */
    var page:Int=1
    /**
     * Starts false, so scrolling loads nothing until a response says more pages exist.
     */
    var hasNextPage:Boolean=false
    /**
     * True while a page requested by scrolling has not answered, so further scrolls ask for it only once.
     */
    var loadingPage:Boolean=false
    override fun getViewId(): Int {
        return R.layout.activity_recharge_list
    }

    override fun onGetBundle(bundle: Bundle?) {

    }

    override fun init(savedInstanceState: Bundle?) {


        findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                page=1
                fetchData(true)
            }

            override fun onPullUpToRefresh() {
            }
        })

        val list: MutableList<RechargeItemDto> = ArrayList()
        adapter = HistoryListAdapter(mContext, list)
        val manager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.listView).setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.listView).setAdapter(adapter)
        // Load the next page once the last item becomes visible
        findViewById<RecyclerView>(R.id.listView).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Turns the 0-based last visible index into a count that can be compared with
                // itemCount. With 20 items and index 19 visible, 20 equals itemCount and the next
                // page is requested.
                val lastPosition=manager.findLastVisibleItemPosition()+1
                if(lastPosition==adapter!!.itemCount&&hasNextPage&&!loadingPage){
                    loadingPage=true
                    fetchData(false)
                }
            }
        })
        setTitle(getText(R.string.recharge_record).toString())
        fetchData(true)
    }

    fun fetchData(isRefresh:Boolean){
        if(isRefresh){
            // A refresh restarts from page 1, so both the first load and a pull-down ask for the
            // first page.
            page=1
        }
        Api.MINE_API.getRechargeList(page,20).enqueue(object :CallBack<RechargeListDto>(){
            override fun fail(status: Int, errorMsg: String) {
              showToast(errorMsg)
                // Clearing the flag on failure lets a later scroll retry the same page, since page
                // was not advanced.
                loadingPage=false
                if(isRefresh){
                    if(findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing){
                        findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing=false
                    }
                }
            }

            override fun success(response: RechargeListDto?) {
                loadingPage=false
                if(isRefresh){
                    if(findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing){
                        findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing=false
                    }
                }
                // A null response or null list keeps the current rows, page and hasNextPage
                // unchanged.
                if(response==null||response.list==null){
                    return
                }
                if(isRefresh){
                    // Only a refresh replaces the rows; a load from scrolling appends to them.
                    adapter?.data?.clear()
                }
                adapter?.data?.addAll(response.list)
                adapter?.notifyDataSetChanged()
                hasNextPage=response.hasNextPage
                if(hasNextPage){
                    page++
                }
            }

        })
    }

}
