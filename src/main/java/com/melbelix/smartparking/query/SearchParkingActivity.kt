/*
 * Searches for parking lots by name: the typed text is geocoded with the AMap geocoder, and the
 * coordinates of the first match are kept in fields that requestData sends to the view model along
 * with the current page and page size. The base refresh activity supplies the list, adapter and
 * paging state, and this class fills in the views, the adapter and the request. The view model's
 * count callback decides whether the empty view shows. Tapping a row opens the lot's detail page,
 * and tapping its navigation text opens a dialog that picks AMap or Baidu navigation.
 */
package com.melbelix.smartparking.query

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BaseRefreshActivity
import com.melbelix.smartparking.home.ParkingDetailActivity
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.home.dialog.MapDialog
import com.melbelix.smartparking.query.adapter.SearchParkingAdapter
import com.melbelix.smartparking.query.viewmodel.SearchParkingViewModel
import com.melbelix.smartparking.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.widget.DividerDecoration

/**
 * 按名称搜索停车场，并列出该地址附近的停车场
 */
class SearchParkingActivity : BaseRefreshActivity<SearchParkingViewModel, ParkingListBean.DataBean>() {

    /**
     * Both coordinates stay 0.0 until a geocode succeeds, so any request made before then uses the
     * point 0.0, 0.0.
     */
    private var latitude: Double=0.0
    private var longitude: Double=0.0

    override fun initRefreshView(): RecyclerView {
        val rv: RecyclerView = findViewById(R.id.search_rv)
        rv.layoutManager = LinearLayoutManager(mContext)
        var itemDecoration: DividerDecoration = DividerDecoration(
            ContextCompat.getColor(mContext, R.color.FFF0F0F0),
            DensityUtil.dp2px(1f)
        )
        // No divider is drawn after the last row or around the header and footer.
        itemDecoration.setDrawLastItem(false)
        itemDecoration.setDrawHeaderFooter(false)
        rv.addItemDecoration(itemDecoration)
        return rv
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<ParkingListBean.DataBean, BaseViewHolder> {
        // The adapter is built over the base class's data list, and clicks on it look up rows
        // through mAdapter.
        var adapter = SearchParkingAdapter(data)

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The item may be null, so pid may be put into the bundle as null.
                var item = mAdapter.getItem(i)
                //跳转停车场详情
                var bundle = Bundle()
                bundle.putString("pid",item?.pid)
                startActivity(ParkingDetailActivity::class.java, bundle)
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                var item = mAdapter.getItem(i)
                when (view.id) {
                    R.id.item_search_tv_nat -> {
                        var dialog = MapDialog()
                        // The dialog reports 1 for AMap and 2 for Baidu, and any other value does
                        // nothing. With a null item, Kotlin's toString on a null value passes the
                        // text "null" as each coordinate and address.
                        dialog.callBack = {
                            when(it){
                                1->{//高德
                                    goGaodeMap(item?.lat.toString(),item?.lng.toString(),item?.address.toString())
                                }
                                2->{//百度地图
                                    goBaiduMap(item?.lat.toString(),item?.lng.toString(),item?.address.toString())
                                }
                            }

                        }
                        dialog.show(supportFragmentManager,"dialog_map")
                    }
                }
            }

        })
        return adapter
    }

    override fun requestData() {
        // The coordinates and paging values are sent as strings.
        viewModel.getParkingNearby(
            latitude.toString(),longitude.toString(), page.toString(), pageSize.toString(),"YOUR_PARKING_API_KEY")
    }


    override fun getLayoutId(): Int {
        return R.layout.act_search_parking
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Pull-down refresh is turned off, so a new list only comes from the query button's
        // geocode.
        mRefreshLayout?.setEnableRefresh(false)
        findViewById<ImageView>(R.id.search_iv_back).clickWithTrigger {
            finish()
        }

        findViewById<TextView>(R.id.search_tv_query).clickWithTrigger {
            var ed = findViewById<EditText>(R.id.search_ed_search)
            var searchStr = ed.text.toString()
            // An empty field shows a prompt and starts no loading or query.
            if (searchStr.isEmpty()) {
                ToastUtil.showShort("请输入停车场名称")
                return@clickWithTrigger
            }
            showLoading()
            queryName(searchStr)
        }

        // A positive count hides the empty view. A zero count shows it only on page 1, so an empty
        // later page leaves the rows already loaded on screen.
        viewModel.callBack = {
            if (it > 0) {
                findViewById<LinearLayout>(R.id.search_lr_empty).visibility=View.GONE
            } else if (page == 1) {
                findViewById<LinearLayout>(R.id.search_lr_empty).visibility=View.VISIBLE
            }
        }

    }

    private fun queryName(query: String) {
        var geocoderSearch= GeocodeSearch(this)
        // The city for the geocode comes from the stored "location" preference.
        geocoderSearch.getFromLocationNameAsyn(GeocodeQuery(query, SpUtil.getInstance().readString("location")))
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, errorCode: Int) {
            }

            override fun onGeocodeSearched(result: GeocodeResult?, errorCode: Int) {
                // A non-success code ends the loading started by the query button and shows the
                // empty view, as no match does.
                if (errorCode== AMapException.CODE_AMAP_SUCCESS
                    && result != null && result.geocodeAddressList != null && result.geocodeAddressList.size > 0) {
                    // Only the first geocoded address is used, even when there are several
                    // matches. Its coordinates replace the old ones before the list is refreshed.
                    var address = result.geocodeAddressList[0]
                    latitude=address.latLonPoint.latitude
                    longitude=address.latLonPoint.longitude
                    startRefresh()
                }else{//未找到对应地址，或搜索失败
                    stopLoading()
                    findViewById<LinearLayout>(R.id.search_lr_empty).visibility=View.VISIBLE
                }

            }
        })
    }
}
