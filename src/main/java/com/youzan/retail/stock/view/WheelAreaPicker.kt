/*
 * Three cascading wheels for province, city and area, each filled by a region request keyed by the
 * parent's code. Choosing a province loads cities and clears the lower wheels and selections.
 * Choosing a city loads areas, and choosing an area only records it. Requests run on the io
 * scheduler, deliver on the main thread, are tracked per wheel, and are all disposed on detach.
 */
package com.youzan.retail.stock.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.aigestudio.wheelpicker.WheelPicker
import com.youzan.mobile.zannet.NetServiceFactory
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.service.AddressDTO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.stock_view_area_picker.view.*

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class WheelAreaPicker : LinearLayout {

    /**
     * Built for each view instance with the RxJava 2 call adapter, so that listRegions can return
     * an Observable.
     */
    private val areaService: AreaService = NetServiceFactory.requireInstance()
            .createRetrofit("http://www.retail.example/", emptyList(), listOf(RxJava2CallAdapterFactory.create()))
            .create(AreaService::class.java)

    /**
     * Once disposed, the getter swaps in a fresh container. Requests made after
     * onDetachedFromWindow are then tracked rather than disposed the moment they are added.
     */
    protected var compositeDisposable: CompositeDisposable = CompositeDisposable()
        get() {
            if (field.isDisposed) {
                field = CompositeDisposable()
            }
            return field
        }

    /**
     * Latest region request per wheel; a newer request for the same wheel replaces it.
     */
    private val pendingRequests = HashMap<WheelPicker, Disposable>()

    /**
     * Null means not chosen yet; choosing a province resets city and area to null.
     */
    private var province: AreaItemDTO? = null
    private var city: AreaItemDTO? = null
    private var area: AreaItemDTO? = null

    /**
     * Built fresh on each read, with a null name and code for any level not chosen.
     */
    val address: AddressDTO
        get() = AddressDTO(province?.name, province?.code, city?.name, city?.code, area?.name, area?.code)

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other constructors delegate here. Listeners are registered before the first fetch, and
     * each wheel holds an empty list until its request delivers.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.stock_view_area_picker, this)

        province_picker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                val item = data as AreaItemDTO

                // The result arrives later on the main thread, so clearing the city wheel below
                // cannot wipe the list this call loads.
                fillPicker(item.code, city_picker)

                area_picker.data = emptyList<AreaItemDTO>()
                area_picker.selectedItemPosition = 0
                city_picker.data = emptyList<AreaItemDTO>()
                city_picker.selectedItemPosition = 0

                province = item
                city = null
                area = null
            }
        })

        city_picker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                val item = data as AreaItemDTO

                fillPicker(item.code, area_picker)

                city = item
            }
        })

        area_picker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                area = data as AreaItemDTO
            }
        })

        province_picker.data = emptyList<AreaItemDTO>()
        city_picker.data = emptyList<AreaItemDTO>()
        area_picker.data = emptyList<AreaItemDTO>()

        fillPicker(null, province_picker)
    }

    private fun fetchAddressList(code: String?): Observable<AreaDTO> {
        return areaService.listRegions(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Loads the children of code into register and cancels any earlier request for the same wheel.
     */
    private fun fillPicker(code: String?, register: WheelPicker) {
        // CompositeDisposable.remove also disposes, so a stale response can no longer overwrite
        // this wheel.
        pendingRequests[register]?.let { compositeDisposable.remove(it) }
        val request = fetchAddressList(code)
                .subscribe(
                        {
                            // A response without data gets the same toast as a network error and
                            // leaves the wheel unchanged.
                            if (it.data == null) {
                                ToastUtil.show(context, "获取地址信息失败")
                            } else {
                                register.data = it.data!!.map { AreaItemDTO(it.key, it.value) }
                                register.selectedItemPosition = 0
                                post(register)
                            }

                        },
                        { ToastUtil.show(context, "获取地址信息失败") }
                )
        pendingRequests[register] = request
        compositeDisposable.add(request)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels every outstanding region request; the getter above replaces the container if it
        // is used again.
        compositeDisposable.dispose()
    }

}
