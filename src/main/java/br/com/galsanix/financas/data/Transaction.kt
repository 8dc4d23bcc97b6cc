/*
 * Serializable money entry whose snake_case JSON keys map to camelCase fields; missing category or
 * author_name fields decode as null.
 */
package br.com.galsanix.financas.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Transaction(
    val id: String,
    val kind: Kind,
    val description: String,
    @SerialName("amount_cents") val amountCents: Long,
    val category: TransactionCategory? = null,
    @SerialName("occurred_on") val occurredOn: String,
    @SerialName("author_name") val authorName: String? = null,
)
