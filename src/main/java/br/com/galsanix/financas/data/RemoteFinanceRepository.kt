/*
 * Implements FinanceRepository by forwarding each operation to FinanceApi through call, which runs
 * the request inside apiCall with the shared Json instance. Months are sent as YearMonth text in
 * yyyy-MM form.
 */
package br.com.galsanix.financas.data

import java.time.YearMonth
import kotlinx.serialization.json.Json

class RemoteFinanceRepository(
    private val api: FinanceApi,
    private val json: Json,
) : FinanceRepository {
    override suspend fun summary(month: YearMonth) = call { api.summary(month.toString()) }
    override suspend fun transactions(month: YearMonth) = call { api.transactions(month.toString()) }
    override suspend fun transaction(id: String) = call { api.transaction(id) }
    /**
     * Surrounding whitespace is trimmed from the query before it reaches the API.
     */
    override suspend fun descriptionSuggestions(query: String): List<String> =
        call { api.descriptions(query.trim()) }

    /**
     * A null id creates a new transaction; any non-null id updates the existing one.
     */
    override suspend fun save(id: String?, input: TransactionInput) = call {
        if (id == null) {
            api.createTransaction(input)
        } else {
            api.updateTransaction(id, input)
        }
    }

    override suspend fun delete(id: String) {
        call<Unit> { api.deleteTransaction(id) }
    }

    private suspend fun <T> call(block: suspend () -> T): T = apiCall(json, block)
}
