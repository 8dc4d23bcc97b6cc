package br.com.galsanix.financas.ui.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import br.com.galsanix.financas.R
import br.com.galsanix.financas.data.Kind
import br.com.galsanix.financas.data.TransactionCategory
import br.com.galsanix.financas.ui.common.formatCents
import br.com.galsanix.financas.ui.common.formatShortDate
import br.com.galsanix.financas.ui.common.label
import br.com.galsanix.financas.ui.theme.AmountTextStyle
import br.com.galsanix.financas.ui.theme.kindColor
import java.time.Instant
import java.time.ZoneOffset

/**
 * Formulário de lançamento: tipo, valor no teclado numérico, descrição, categoria e data. Em modo
 * edição o lançamento é carregado antes, e excluir pede confirmação.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionFormScreen(vm: TransactionFormViewModel, onClose: () -> Unit) {
    val state by vm.state.collectAsStateWithLifecycle()
    val onDigit: (Int) -> Unit = remember(vm) { DigitReference(vm) }
    val onBackspace: () -> Unit = remember(vm) { BackspaceReference(vm) }
    val onClear: () -> Unit = remember(vm) { ClearAmountReference(vm) }
    val onKind: (Kind) -> Unit = remember(vm) { KindChangeReference(vm) }
    val onSave: () -> Unit = remember(vm) { SaveReference(vm) }
    var sheet by remember { mutableStateOf<Sheet?>(null) }
    var pickingDate by remember { mutableStateOf(false) }
    var confirmingDelete by remember { mutableStateOf(false) }

    // Salvo ou excluído: a tela se fecha.
    LaunchedEffect(state.saved) { if (state.saved) onClose() }

    // Sizes are kept small so the whole form fits a 470 dp tall screen without scrolling.
    // Surface paints the form and sets the content colour that goes with it, in both themes.
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.safeDrawingPadding()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onClose, content = ComposableSingletonsTransactionFormScreen.closeIcon)
                Text(
                    if (state.isEdit) "Editar lançamento" else "Nova ${state.kind.label().lowercase()}",
                    Modifier.weight(1f).padding(start = 4.dp),
                    style = MaterialTheme.typography.titleLarge,
                )
                if (state.isEdit) {
                    IconButton(
                        onClick = { confirmingDelete = true },
                        enabled = !state.loading && !state.saving,
                        content = ComposableSingletonsTransactionFormScreen.deleteIcon,
                    )
                }
            }

            if (state.loading) {
                Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else {
                KindChoice(state.kind, onKind)
                val amount = formatCents(state.amountCents)
                Text(
                    amount,
                    Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
                    color = kindColor(state.kind),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    // Valores longos encolhem a fonte para caber numa linha.
                    style = if (amount.length <= 10) AmountTextStyle else AmountTextStyle.copy(fontSize = (440 / amount.length).sp),
                )
                FieldRow(
                    R.drawable.ic_edit,
                    state.description.ifBlank { "Adicionar descrição" },
                    state.description.isBlank(),
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                ) {
                    sheet = Sheet.DESCRIPTION
                    vm.searchSuggestions(state.description)
                }
                Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    FieldRow(
                        R.drawable.ic_label,
                        state.category?.label ?: "Sem categoria",
                        state.category == null,
                        Modifier.weight(1f),
                    ) { sheet = Sheet.CATEGORY }
                    FieldRow(R.drawable.ic_calendar, formatShortDate(state.date), false, Modifier.weight(1f)) {
                        pickingDate = true
                    }
                }
                state.errorMessage?.let {
                    Text(
                        it,
                        Modifier.padding(horizontal = 24.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(Modifier.weight(1f))
                Keypad(onDigit, onBackspace, onClear)
                val muted = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Stays enabled with a zero amount so the tap reaches save, which explains the
                // problem; canSave only sets the emphasis.
                Button(
                    onClick = onSave,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp).height(48.dp),
                    enabled = !state.saving && !state.loading,
                    shape = RoundedCornerShape(28.dp),
                    colors = if (state.canSave) ButtonDefaults.buttonColors() else muted,
                ) {
                    Text("Salvar", style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    }

    when (sheet) {
        Sheet.DESCRIPTION ->
            ModalBottomSheet(
                onDismissRequest = { sheet = null },
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            ) {
                Column(Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp)) {
                    OutlinedTextField(
                        value = state.description,
                        onValueChange = {
                            vm.onDescriptionChange(it)
                            vm.searchSuggestions(it)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Descrição") },
                        singleLine = true,
                        keyboardOptions =
                            KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { sheet = null }),
                        shape = RoundedCornerShape(16.dp),
                    )
                    // Picking a suggestion searches again, so the chosen one leaves the list.
                    state.suggestions.forEach { suggestion ->
                        FieldRow(R.drawable.ic_history, suggestion, false, Modifier.fillMaxWidth()) {
                            vm.onDescriptionChange(suggestion)
                            vm.searchSuggestions(suggestion)
                        }
                    }
                    Button(
                        onClick = { sheet = null },
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(52.dp),
                        shape = RoundedCornerShape(28.dp),
                        content = ComposableSingletonsTransactionFormScreen.doneText,
                    )
                }
            }

        Sheet.CATEGORY ->
            ModalBottomSheet(
                onDismissRequest = { sheet = null },
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            ) {
                Column(Modifier.padding(start = 12.dp, end = 12.dp, bottom = 24.dp)) {
                    // Null is the "no category" choice, listed last.
                    (TransactionCategory.entries + null).forEach { category ->
                        FieldRow(
                            if (category == state.category) R.drawable.ic_check else R.drawable.ic_label,
                            category?.label ?: "Sem categoria",
                            false,
                            Modifier.fillMaxWidth(),
                        ) {
                            vm.onCategoryChange(category)
                            sheet = null
                        }
                    }
                }
            }

        null -> Unit
    }

    if (pickingDate) {
        // The picker works in UTC midnights, so the date is converted in UTC both ways.
        val pickerState =
            rememberDatePickerState(
                initialSelectedDateMillis = state.date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            )
        DatePickerDialog(
            onDismissRequest = { pickingDate = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        pickerState.selectedDateMillis?.let {
                            vm.onDateChange(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
                        }
                        pickingDate = false
                    },
                    content = ComposableSingletonsTransactionFormScreen.dateOkText,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { pickingDate = false },
                    content = ComposableSingletonsTransactionFormScreen.dateCancelText,
                )
            },
        ) {
            DatePicker(state = pickerState)
        }
    }

    if (confirmingDelete) {
        AlertDialog(
            onDismissRequest = { confirmingDelete = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmingDelete = false
                        vm.delete()
                    },
                    content = ComposableSingletonsTransactionFormScreen.deleteConfirmText,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { confirmingDelete = false },
                    content = ComposableSingletonsTransactionFormScreen.deleteCancelText,
                )
            },
            title = ComposableSingletonsTransactionFormScreen.deleteTitle,
            text = ComposableSingletonsTransactionFormScreen.deleteWarningText,
        )
    }
}

/** Receita ou Despesa, uma escolha por vez. */
@Composable
private fun KindChoice(selected: Kind, onKind: (Kind) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 2.dp).selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Kind.entries.forEach { kind ->
            val on = kind == selected
            Box(
                Modifier
                    .weight(1f)
                    .height(36.dp)
                    .clip(CircleShape)
                    .background(if (on) kindColor(kind) else MaterialTheme.colorScheme.surfaceVariant)
                    .selectable(selected = on, role = Role.RadioButton, onClick = { onKind(kind) }),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    kind.label(),
                    color = if (on) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

/** Linha tocável com ícone e texto; [placeholder] apaga a cor do texto. */
@Composable
private fun FieldRow(icon: Int, text: String, placeholder: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier.height(44.dp).clip(MaterialTheme.shapes.small).clickable(onClick = onClick).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text,
            Modifier.padding(start = 12.dp),
            color = if (placeholder) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/** Teclado do valor: dígitos, Limpar, 0 e apagar. */
@Composable
private fun Keypad(onDigit: (Int) -> Unit, onBackspace: () -> Unit, onClear: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        (1..9).chunked(3).forEach { row ->
            Row { row.forEach { digit -> Key({ onDigit(digit) }) { Text("$digit", style = MaterialTheme.typography.titleLarge) } } }
        }
        Row {
            Key(onClear) { Text("Limpar", style = MaterialTheme.typography.labelLarge) }
            Key({ onDigit(0) }) { Text("0", style = MaterialTheme.typography.titleLarge) }
            Key(onBackspace) { Icon(painterResource(R.drawable.ic_backspace), contentDescription = "Apagar") }
        }
    }
}

@Composable
private fun RowScope.Key(onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        Modifier.weight(1f).height(44.dp).clip(MaterialTheme.shapes.small).clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
