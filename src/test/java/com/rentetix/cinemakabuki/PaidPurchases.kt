package com.rentetix.cinemakabuki

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.StoreTransaction
import java.util.Date

/**
 * Test-only billing that answers as the store would for a paying user: purchases succeed (or end
 * in purchaseError) and restores report the given purchases (or restoreError).
 */
class PaidPurchases(
    private val bought: Map<String, Date> = mapOf(),
    private val purchaseError: Pair<PurchasesError, Boolean>? = null,
    private val restoreError: PurchasesError? = null
) : Purchases(Purchases.sharedInstance.configuration) {
    init {
        Purchases.sharedInstance = this
    }

    override fun purchase(params: PurchaseParams, onError: (PurchasesError, Boolean) -> Unit,
                          onSuccess: (StoreTransaction?, CustomerInfo) -> Unit) = onMain {
        purchaseError?.let { onError(it.first, it.second) }
            ?: onSuccess(StoreTransaction(listOf(params.product.id)), CustomerInfo(mapOf(params.product.id to Date())))
    }

    override fun restorePurchases(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) = onMain {
        restoreError?.let(onError) ?: onSuccess(CustomerInfo(bought))
    }
}
