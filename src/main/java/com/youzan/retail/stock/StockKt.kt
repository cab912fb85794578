@file:JvmName("StockKt")

package com.youzan.retail.stock

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.TouchDelegate
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youzan.retail.common.base.WrapperActivity
import com.youzan.retail.scanner.ui.ScannerScanFragment
import com.youzan.retail.stock.service.StockGoodsDTO
import com.youzan.retail.stock.service.StockItemDTO
import java.math.BigDecimal
import java.math.RoundingMode

// Stock quantities travel as Long thousandths (24000 is 24 units); prices and costs as Long fen.
// A total cost (quantity times unit cost) is thus in thousandths of a fen.

private val THOUSAND = BigDecimal(1000)
private val HUNDRED = BigDecimal(100)
/**
 * 1000 thousandths times 100 fen. Example: 24000 (24 units) times 250 fen gives 6000000, and
 * 6000000 / 100000 gives "60.00".
 */
private val TOTAL_COST_UNIT = BigDecimal(100000)

/** Thousandths to a plain number text without trailing zeros: 2500 gives "2.5", null gives "0". */
private fun thousandthsText(value: Long?): String =
        BigDecimal(value ?: 0L).divide(THOUSAND).stripTrailingZeros().toPlainString()

/** Fen to yuan with two decimals: 250 gives "2.50". */
private fun fenText(value: Long?): String =
        BigDecimal(value ?: 0L).divide(HUNDRED, 2, RoundingMode.HALF_UP).toPlainString()

/**
 * Rounded half up to whole thousandths: 1.2345 units gives 1234.5, stored as 1235.
 */
private fun BigDecimal?.timesThousand(): Long? = this?.multiply(THOUSAND)?.setScale(0, RoundingMode.HALF_UP)?.toLong()

// ---- quantities ----

fun Long?.formatAmount(): String = thousandthsText(this)

/**
 * Without this name, the extension formatAmount below and this function would both compile to a
 * static formatAmount(Long) in StockKt and clash on the JVM.
 */
@JvmName("formatAmountOf")
fun formatAmount(value: Long?): String = thousandthsText(value)

/**
 * These quantity names all give the same text as formatAmount.
 */
fun Long?.formatNumber(): String = thousandthsText(this)

fun Long?.formatStockNum(): String = thousandthsText(this)

fun Long?.toAmountString(): String = thousandthsText(this)

fun Long?.toDisplayText(): String = thousandthsText(this)

/** A missing quantity counts as 0. */
fun parseAmount(value: Long?): Long = value ?: 0L

/** The counted quantity in thousandths; null when nothing was counted. */
fun parseCheckAmount(value: BigDecimal?): Long? = value.timesThousand()

/**
 * These names all treat a missing quantity as 0.
 */
fun Long?.amountValue(): Long = this ?: 0L

fun Long?.toAmountLong(): Long = this ?: 0L

fun Long?.orZero(): Long = this ?: 0L

fun BigDecimal?.nullToZero(): BigDecimal = this ?: BigDecimal.ZERO

fun BigDecimal?.orZero(): BigDecimal = this ?: BigDecimal.ZERO

/** Units (as typed) to thousandths. */
fun BigDecimal?.toAmount(): Long? = timesThousand()

/**
 * Same conversion as toAmount.
 */
fun BigDecimal?.toLongAmount(): Long? = timesThousand()

fun BigDecimal?.toStockAmount(): Long? = timesThousand()

/** Thousandths to units; null stays null. */
fun toBigDecimalNum(value: Long?): BigDecimal? = value?.let { BigDecimal(it).divide(THOUSAND) }

/**
 * Unlike toDecimal, null stays null here.
 */
fun Long?.toStockInNum(): BigDecimal? = toBigDecimalNum(this)

/** Thousandths to units; null counts as 0. */
fun Long?.toDecimal(): BigDecimal = BigDecimal(this ?: 0L).divide(THOUSAND)

// ---- prices and costs ----

fun Long?.toPriceString(): String = fenText(this)

/**
 * These cost names all give the same two-decimal yuan text as toPriceString.
 */
fun Long?.formatUnitCost(): String = fenText(this)

fun Long?.toCostString(): String = fenText(this)

/** Fen to yuan as a number; null stays null. */
fun Long?.formatPrice(): BigDecimal? = this?.let { BigDecimal(it).divide(HUNDRED) }

/** Yuan (as typed) to fen. */
fun BigDecimal?.toCostFen(): Long? = this?.multiply(HUNDRED)?.setScale(0, RoundingMode.HALF_UP)?.toLong()

/** A total (thousandths times fen) to yuan with two decimals. */
fun Long?.toTotalCostString(): String =
        BigDecimal(this ?: 0L).divide(TOTAL_COST_UNIT, 2, RoundingMode.HALF_UP).toPlainString()

// ---- goods ----

class PhotoUrl(var url: String? = null)

/** The photo list of a goods item, sent as a JSON array of {"url": ...}; null when absent or unreadable. */
fun parsePhotoUrls(json: String?): List<PhotoUrl>? {
    // Null or empty JSON gives null without parsing.
    if (json == null || json.isEmpty()) {
        return null
    }
    return try {
        // The TypeToken keeps the element type; with a raw List, Gson would build maps instead of
        // PhotoUrl objects.
        Gson().fromJson<List<PhotoUrl>>(json, object : TypeToken<List<PhotoUrl>>() {}.type)
    } catch (e: Exception) {
        // Malformed JSON counts as absent instead of throwing to the caller.
        null
    }
}

/**
 * Field for field with no unit conversion, so quantities and costs keep their Long units.
 */
fun StockItemDTO.toStockGoods(): StockGoodsDTO = StockGoodsDTO(
        goodsName = name,
        goodsSkuId = skuId,
        goodsSpec = specifications,
        goodsImgUrl = firstImgUrl,
        goodsNum = stockNum,
        goodsUnit = unit,
        goodsSkuNo = skuNo,
        goodsUnitCost = avgCostPrice,
        isChecked = isChecked)

// ---- views ----

/** Widens the touch area of view by the given dp on each side, through its parent's TouchDelegate. */
fun expandTouchArea(view: View, horizontalDp: Float, verticalDp: Float) {
    // A view with no parent, or with a parent that is not a View, is left unchanged.
    val parent = view.parent as? View ?: return
    // Posted so the hit rect is read after layout; before layout it is empty.
    parent.post {
        val density = view.resources.displayMetrics.density
        val rect = Rect()
        view.getHitRect(rect)
        // dp to pixels, truncated: 8 dp at density 2.0 adds 16 px on each side.
        rect.left -= (horizontalDp * density).toInt()
        rect.right += (horizontalDp * density).toInt()
        rect.top -= (verticalDp * density).toInt()
        rect.bottom += (verticalDp * density).toInt()
        // A parent holds a single TouchDelegate, so widening a second child of the same parent
        // replaces the first one.
        parent.touchDelegate = TouchDelegate(rect, view)
    }
}

// ---- scanner ----
// The scanner page answers with the read or typed code as the "input_content" extra of the
// result, under the given request code.

fun startScan(fragment: Fragment, title: String, hint: String, withSelection: Boolean, requestCode: Int) {
    val bundle = Bundle()
    bundle.putString("title", title)
    bundle.putString("finder_hint", hint)
    bundle.putBoolean("with_selection", withSelection)
    // The result comes back to the fragment's onActivityResult under requestCode.
    WrapperActivity.startForResult(fragment, ScannerScanFragment::class.java, bundle, requestCode)
}

/**
 * These names all open the same scanner page as startScan.
 */
fun startScanForResult(fragment: Fragment, title: String, hint: String, withSelection: Boolean, requestCode: Int) =
        startScan(fragment, title, hint, withSelection, requestCode)

fun startForResult(fragment: Fragment, title: String, hint: String, withSelection: Boolean, requestCode: Int) =
        startScan(fragment, title, hint, withSelection, requestCode)

fun openStockPage(fragment: Fragment, title: String, hint: String, withSelection: Boolean, requestCode: Int) =
        startScan(fragment, title, hint, withSelection, requestCode)

fun Fragment.openScanPage(title: String, hint: String, withSelection: Boolean, requestCode: Int) =
        startScan(this, title, hint, withSelection, requestCode)
