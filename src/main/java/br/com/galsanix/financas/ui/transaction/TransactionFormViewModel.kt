/*
 * Holds the state of a form that creates or edits one transaction and publishes it as a read-only
 * StateFlow. When a transactionId is given, init loads that record from the repository, copies its
 * fields into the state, then clears loading. Each input handler replaces the state with a
 * modified copy. Suggestion searches run in a single tracked job that each new query cancels. save
 * and delete report success by setting saved, and report failure through errorMessage.
 */
package br.com.galsanix.financas.ui.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.galsanix.financas.data.FinanceRepository
import br.com.galsanix.financas.data.Kind
import br.com.galsanix.financas.data.TransactionCategory
import br.com.galsanix.financas.data.TransactionInput
import br.com.galsanix.financas.ui.common.appendDigit
import br.com.galsanix.financas.ui.common.removeDigit
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TransactionFormViewModel(
    private val repository: FinanceRepository,
    private val transactionId: String?,
    initialKind: Kind = Kind.EXPENSE,
    private val suggestionDebounceMs: Long = 250,
) : ViewModel() {
    /**
     * In edit mode the form starts with isEdit and loading set, both derived from transactionId
     * being non-null; new transactions start with neither and the given initialKind.
     */
    private val _state = MutableStateFlow(TransactionFormUiState(isEdit = transactionId != null, loading = transactionId != null, kind = initialKind))
    val state: StateFlow<TransactionFormUiState> = _state.asStateFlow()
    /**
     * Holds the most recent suggestion search so the next query can cancel it, which stops a
     * slower, older search from overwriting newer results.
     */
    private var suggestionsJob: Job? = null

    init {
        if (transactionId != null) {
            viewModelScope.launch {
                try {
                    // LocalDate.parse below throws on a malformed occurredOn, so a bad date lands
                    // in the same catch block as a failed repository call.
                    val transaction = repository.transaction(transactionId)
                    _state.update {
                        it.copy(
                            kind = transaction.kind,
                            amountCents = transaction.amountCents,
                            description = transaction.description,
                            date = LocalDate.parse(transaction.occurredOn),
                            category = transaction.category,
                        )
                    }
                } catch (error: Exception) {
                    _state.update { it.copy(errorMessage = error.message) }
                } finally {
                    // Runs whether the load succeeded or failed, so the form never stays stuck in
                    // the loading state.
                    _state.update { it.copy(loading = false) }
                }
            }
        }
    }

    fun onKindChange(kind: Kind) {
        _state.update { it.copy(kind = kind) }
    }

    fun onDigit(digit: Int) {
        // Typing a digit clears errorMessage, which removes the zero-amount message that save
        // shows as soon as the user starts entering a value.
        _state.update { it.copy(amountCents = appendDigit(it.amountCents, digit), errorMessage = null) }
    }

    fun onBackspace() {
        _state.update { it.copy(amountCents = removeDigit(it.amountCents)) }
    }

    fun onClearAmount() {
        _state.update { it.copy(amountCents = 0) }
    }

    fun onDescriptionChange(value: String) {
        // Keeps only the first 200 characters, so a longer paste is silently cut to that length.
        _state.update { it.copy(description = value.take(200)) }
    }

    fun searchSuggestions(query: String) {
        // Cancelling here also aborts a pending delay, so rapid typing produces only one
        // repository call once typing pauses.
        suggestionsJob?.cancel()
        suggestionsJob =
            viewModelScope.launch {
                // Debounce typing before querying the repository
                if (query.isNotEmpty()) {
                    // An empty query skips the wait, so clearing the field fetches suggestions at
                    // once.
                    delay(suggestionDebounceMs)
                }
                // Any failure from the repository yields an empty list, which clears the shown
                // suggestions instead of showing an error.
                val suggestions = runCatching { repository.descriptionSuggestions(query) }.getOrDefault(emptyList())
                // Hides a suggestion equal to the trimmed query, ignoring case; for the query
                // "Café " the suggestion "café" is dropped.
                _state.update { current ->
                    current.copy(
                        suggestions = suggestions.filterNot { suggestion ->
                            suggestion.equals(query.trim(), ignoreCase = true)
                        },
                    )
                }
            }
    }

    fun onDateChange(date: LocalDate) {
        _state.update { it.copy(date = date) }
    }

    fun onCategoryChange(category: TransactionCategory?) {
        _state.update { it.copy(category = category) }
    }

    fun save() {
        val current = _state.value
        // Zero or negative amounts are rejected before any coroutine starts, so nothing reaches
        // the repository.
        if (current.amountCents <= 0) {
            _state.update { it.copy(errorMessage = "Digite um valor maior que zero") }
            return
        }

        // The date is written with LocalDate.toString, the same ISO form that init reads back with
        // LocalDate.parse.
        val input =
            TransactionInput(
                kind = current.kind,
                description = current.description.trim(),
                amountCents = current.amountCents,
                category = current.category,
                occurredOn = current.date.toString(),
            )
        viewModelScope.launch {
            _state.update { it.copy(saving = true, errorMessage = null) }
            try {
                // A null transactionId is passed through unchanged, so the repository receives no
                // id for a new record.
                repository.save(transactionId, input)
                _state.update { it.copy(saving = false, saved = true) }
            } catch (error: Exception) {
                _state.update { it.copy(saving = false, errorMessage = error.message) }
            }
        }
    }

    fun delete() {
        // A form without an id has no stored record, so delete does nothing in that case.
        val id = transactionId ?: return
        viewModelScope.launch {
            _state.update { it.copy(saving = true, errorMessage = null) }
            try {
                repository.delete(id)
                // Deletion reuses the saved flag as its completion signal, the same way save does.
                _state.update { it.copy(saving = false, saved = true) }
            } catch (error: Exception) {
                _state.update { it.copy(saving = false, errorMessage = error.message) }
            }
        }
    }
}
