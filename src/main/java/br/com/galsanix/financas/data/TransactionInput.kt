package br.com.galsanix.financas.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of create and update; the wire names are Transaction's, without id and author.
 */
@Serializable
data class TransactionInput(
    val kind: Kind,
    val description: String,
    @SerialName("amount_cents") val amountCents: Long,
    val category: TransactionCategory? = null,
    @SerialName("occurred_on") val occurredOn: String,
)
