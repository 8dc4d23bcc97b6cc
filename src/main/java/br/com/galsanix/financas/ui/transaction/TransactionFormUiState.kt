/*
 * Immutable state of the transaction form, with the amount kept in whole cents and flags for
 * loading, saving and having saved.
 */
package br.com.galsanix.financas.ui.transaction

import br.com.galsanix.financas.data.Kind
import br.com.galsanix.financas.data.TransactionCategory
import java.time.LocalDate

data class TransactionFormUiState(
    val isEdit: Boolean = false,
    val loading: Boolean = false,

    val kind: Kind = Kind.EXPENSE,
    val amountCents: Long = 0L,
    val description: String = "",
    val date: LocalDate = LocalDate.now(),
    val category: TransactionCategory? = null,

    val suggestions: List<String> = emptyList(),

    val saving: Boolean = false,
    val errorMessage: String? = null,
    val saved: Boolean = false
) {
    /**
     * Derived on each read: 0 cents, or a load or save in progress, disables saving, while 150
     * cents when idle allows it.
     */
    val canSave: Boolean get() = amountCents > 0 && !saving && !loading
}
