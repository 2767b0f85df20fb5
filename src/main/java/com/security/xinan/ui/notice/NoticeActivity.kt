/*
 * Shows the user's notices in a list that grows by scrolling and reloads on pull-down. init wires
 * the adapter, the refresh, the clear-all action and a scroll listener, then loads the first page.
 * initData fetches `page` with a page size of 10 and replaces or appends rows. page, hasNextPage
 * and loadingPage are shared by the listener and the callbacks: they keep paging in order and stop
 * duplicate requests. Tapping a row marks it read locally and opens NoticeContentActivity.
 */
package com.security.xinan.ui.notice

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.library.activity.BaseActivity
import com.library.dto.EmptyDto
import com.library.http.CallBack
import com.library.widget.refreshlayout.RefreshLayout
import com.security.xinan.R
import com.security.xinan.api.Api
import com.security.xinan.dto.NoticeDto
import com.security.xinan.dto.NoticeListDto
import com.security.xinan.dto.NotifyStatus
import com.security.xinan.ui.notice.adapter.NoticeAdapter
import com.security.xinan.ui.notice.adapter.NoticeOnClickCallBack

//消息通知列表

class NoticeActivity : BaseActivity() {

    /**
     * Next page number to request. It is reset to 1 before each refresh and incremented only when
     * a response reports more pages. Example: page 1 answers with hasNextPage = true, so page
     * becomes 2 for the next scroll load.
     */
    var page = 1 //页码，第一页开始
    /**
     * Starts false, so scrolling loads nothing until the first response sets it.
     */
    var hasNextPage = false //是否有下一页
    /**
     * True while a page requested by scrolling has not answered, so further scrolls ask for it only once.
     */
    var loadingPage = false


    /**
     * Created in init. initData and the row click change its mData list directly.
     */
    var adapter: NoticeAdapter? = null


    companion object {
        @JvmField
        var REQUEST_CODE = 110
    }


    override fun onGetBundle(bundle: Bundle?) {

    }

    override fun getViewId() = R.layout.activity_notice

    @SuppressLint("NotifyDataSetChanged")
    override fun init(savedInstanceState: Bundle?) {
        // The list starts empty and is filled by initData.
        adapter = NoticeAdapter(arrayListOf(), R.layout.item_notice, object : NoticeOnClickCallBack {
            override fun onClick(position: Int, data: NoticeDto) {
                val bundle = Bundle()
                bundle.putSerializable("data", data)
                // Marks only the local copy as read so the row redraws at once. No request is made
                // here.
                adapter?.mData?.get(position)?.apply {
                    notifyStatus = NotifyStatus.read
                }
                adapter?.notifyDataSetChanged()
                startActivity(bundle, NoticeContentActivity::class.java)
            }

        })
        // Pull-down starts again from page 1. Pull-up does nothing because more pages are loaded
        // by the scroll listener.
        findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onPullDownToRefresh() {
                page = 1
                initData(true)
            }

            override fun onPullUpToRefresh() {

            }

        })
        // Marks every notice read on the server, then reloads from page 1 so the rows show it. A
        // failure is ignored.
        mIvAction.setOnClickListener {
            Api.MINE_API.readAllNotice().enqueue(object : CallBack<EmptyDto>() {
                override fun success(response: EmptyDto?) {
                    page = 1
                    initData(true)
                }

                override fun fail(status: Int, errorMsg: String?) {

                }

            })
        }
        // Kept in a local because the scroll listener needs findLastVisibleItemPosition.
        val manager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.listView).layoutManager = manager
        findViewById<RecyclerView>(R.id.listView).adapter = adapter
        findViewById<RecyclerView>(R.id.listView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires when scrolling comes to rest with the last row visible, once per scroll
                // (a fling passes through several states). For example, 10 rows with last
                // visible index 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (manager.findLastVisibleItemPosition() + 1 == adapter!!.itemCount) && hasNextPage && !loadingPage) {
                    // Set before the request and cleared in both callbacks, so another idle event
                    // during loading does not ask for the same page twice.
                    loadingPage = true
                    initData(false)
                }
            }

        })
        setActionRes(R.mipmap.ic_notice_clear)
        setTitle(getText(R.string.notice_page).toString())
        // First load; page is still 1 here.
        initData(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initData(isRefresh: Boolean) {
        setTitle(R.string.notice_page)
        // The page size is fixed at 10, and the page number comes from the shared page field.
        Api.MINE_API.getNoticeList(page, 10).enqueue(object : CallBack<NoticeListDto>() {
            override fun success(response: NoticeListDto?) {
                // Cleared first, so scrolling can retry even if the response carries no list.
                loadingPage = false
                if (isRefresh && findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing) {
                    findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing = false
                }
                // If the response or its list is null, the rows, hasNextPage and page all stay as
                // they were.
                response?.list?.let {
                    if (isRefresh) {
                        // Old rows are cleared only after the new page arrives, so a failed
                        // refresh keeps them on screen.
                        adapter?.mData?.clear()
                    }
                    adapter?.mData?.addAll(it)
                    adapter?.notifyDataSetChanged()
                    hasNextPage = response.hasNextPage
                    if (hasNextPage) {
                        page++
                    }
                }
            }

            // page is left unchanged, so the next scroll asks for the same page again.
            override fun fail(status: Int, errorMsg: String) {
                showToast(errorMsg)
                loadingPage = false
                if (isRefresh && findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing) {
                    findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing = false
                }
            }

        })
    }

}
