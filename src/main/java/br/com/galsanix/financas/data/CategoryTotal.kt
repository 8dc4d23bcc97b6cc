/*
 * Serializable per-category total, in cents, for one Kind; the category field may be absent.
 */
package br.com.galsanix.financas.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryTotal(
    val category: TransactionCategory? = null,
    val kind: Kind,
    @SerialName("total_cents") val totalCents: Long,
)
