/*
 * Transaction categories serialized by their lowercase SerialName; the Portuguese label plays no
 * part in JSON.
 */
package br.com.galsanix.financas.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransactionCategory(val label: String) {
    @SerialName("person") PERSON("Pessoa"),
    @SerialName("company") COMPANY("Empresa"),
    @SerialName("service") SERVICE("Serviço"),
}
