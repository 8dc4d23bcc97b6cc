/*
 * Transaction direction, serialized in JSON as lowercase "income" or "expense".
 */
package br.com.galsanix.financas.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Kind {
    @SerialName("income") INCOME,
    @SerialName("expense") EXPENSE,
}
