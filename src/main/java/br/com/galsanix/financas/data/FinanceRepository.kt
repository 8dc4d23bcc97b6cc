/*
 * Data-access contract for finances, keyed by YearMonth for monthly views and by string id for
 * single transactions.
 */
package br.com.galsanix.financas.data

import java.time.YearMonth

interface FinanceRepository {
    suspend fun summary(month: YearMonth): Summary
    suspend fun transactions(month: YearMonth): List<Transaction>
    suspend fun transaction(id: String): Transaction
    suspend fun save(id: String?, input: TransactionInput): Transaction
    suspend fun delete(id: String)
    suspend fun descriptionSuggestions(query: String): List<String>
}
