/*
 * Serializable monthly totals in cents, with each multi-word property mapped to its snake_case
 * JSON key and per-category totals kept as a list.
 */
package br.com.galsanix.financas.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Summary(
    val month: String,
    @SerialName("income_cents") val incomeCents: Long,
    @SerialName("expense_cents") val expenseCents: Long,
    @SerialName("balance_cents") val balanceCents: Long,
    @SerialName("by_category") val byCategory: List<CategoryTotal>,
)
