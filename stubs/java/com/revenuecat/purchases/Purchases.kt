/*
 * Stand-in for the RevenueCat billing SDK (com.revenuecat.purchases), which needs the store's
 * billing service. It answers unpaid: offerings come from the catalogue file named by the system
 * property stubs.catalogue (lines of "package identifier,product id,formatted price"), a purchase
 * fails with StoreProblemError and a restore finds a customer who bought nothing. Callbacks run on
 * the main thread, as the SDK's do. Only the members the app calls are here.
 */
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Date

class PurchasesConfiguration(val context: Context, val apiKey: String, val appUserID: String?) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null
        fun observerMode(observerMode: Boolean) = this
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun build() = PurchasesConfiguration(context, apiKey, appUserID)
    }
}

enum class PurchasesErrorCode {
    StoreProblemError,
    PaymentPendingError,
    UnknownBackendError,
    ConfigurationError
}

class PurchasesError(val code: PurchasesErrorCode, val message: String)

class Price(val formatted: String)

class StoreProduct(val id: String, val price: Price) {
    val sku: String get() = id
}

class Package(val identifier: String, val product: StoreProduct)

class Offering(val availablePackages: List<Package>)

class Offerings(val current: Offering?)

class PurchaseParams(val activity: Activity, val product: StoreProduct) {
    class Builder(private val activity: Activity, private val product: StoreProduct) {
        fun build() = PurchaseParams(activity, product)
    }
}

class StoreTransaction(val productIds: List<String>)

/** purchaseDates maps a product id to the time it was bought. */
class CustomerInfo(private val purchaseDates: Map<String, Date>) {
    fun getPurchaseDateForProductId(productId: String): Date? = purchaseDates[productId]
}

open class Purchases(val configuration: PurchasesConfiguration) {
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        lateinit var sharedInstance: Purchases

        fun configure(configuration: PurchasesConfiguration): Purchases {
            sharedInstance = Purchases(configuration)
            return sharedInstance
        }
    }

    protected fun onMain(block: () -> Unit) {
        mainHandler.post(block)
    }

    open fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        val file = File(System.getProperty("stubs.catalogue", "stubs/catalogue.csv"))
        val packages = if (file.isFile) {
            file.readLines().map { it.split(",") }.filter { it.size == 3 }
                .map { Package(it[0].trim(), StoreProduct(it[1].trim(), Price(it[2].trim()))) }
        } else {
            listOf()
        }
        onMain {
            if (packages.isEmpty()) {
                onError(PurchasesError(PurchasesErrorCode.ConfigurationError, "No offerings in ${file.path}"))
            } else {
                onSuccess(Offerings(Offering(packages)))
            }
        }
    }

    open fun purchase(
        params: PurchaseParams,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
    ) {
        onMain { onError(PurchasesError(PurchasesErrorCode.StoreProblemError, "Billing is not available."), false) }
    }

    open fun restorePurchases(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
        onMain { onSuccess(CustomerInfo(mapOf())) }
    }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) =
    getOfferings(onError, onSuccess)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
) = purchase(purchaseParams, onError, onSuccess)

fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) =
    restorePurchases(onError, onSuccess)
