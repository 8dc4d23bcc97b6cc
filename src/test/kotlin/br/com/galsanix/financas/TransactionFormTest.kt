/*
 * Drives the transaction form through its keypad, description, category and date controls. It
 * checks the saved entries in the history and the month's totals. It also covers the zero-amount
 * message, editing by deleting one digit, deleting after confirmation, and a description suggested
 * from an older entry.
 */
package br.com.galsanix.financas

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import br.com.galsanix.financas.ui.common.formatCents
import br.com.galsanix.financas.ui.common.formatShortDate
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Test

/** Jobs 7 and 8: record, edit and delete a transaction. */
class TransactionFormTest : AppTest() {
    /**
     * Each character is tapped as the keypad button labelled with it.
     */
    private fun keypad(digits: String) = digits.forEach { click(it.toString()) }

    @Test
    fun recordAnExpenseWithItsDetailsAndAnIncome() {
        launchSignedIn()
        click("Nova despesa")
        keypad("4550")
        // Digits fill in as cents: 4, 5, 5, 0 gives 4,550, shown as R$ 45,50.
        waitFor(formatCents(4_550))
        click("Adicionar descrição")
        field("Descrição").performTextInput("Conta de luz")
        click("Pronto")
        click("Sem categoria")
        click("Serviço")
        // Another day in the same month: the 1st, or the 2nd when today is the 1st. The change is
        // then visible and the entry stays in this month's totals.
        val day = LocalDate.now().let { if (it.dayOfMonth == 1) it.plusDays(1) else it.withDayOfMonth(1) }
        // The date button shows today until it is changed.
        click(formatShortDate(LocalDate.now()))
        // The picker's own text input (Robolectric's locale is en-US, so MM/dd/yyyy).
        clickIcon("Switch to text input mode")
        // The date is typed as bare digits in the picker's field, for example 03012025 for March
        // 1st.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
            .performTextReplacement(day.format(DateTimeFormatter.ofPattern("MMddyyyy")))
        click("OK")
        waitFor(formatShortDate(day))
        click("Salvar")
        gone("Salvar")
        waitFor("Conta de luz")
        waitFor("Serviço", substring = true)
        click("Nova receita")
        keypad("150000")
        click("Salvar")
        gone("Salvar")
        waitFor(formatCents(150_000))
        // Balance after both entries: 150,000 minus 4,550 gives 145,450 cents.
        waitFor(formatCents(145_450))
    }

    @Test
    fun zeroAmountIsNotSaved() {
        launchSignedIn()
        click("Nova despesa")
        click("Salvar")
        // Saving with nothing typed must show the message and not save.
        waitFor("Digite um valor maior que zero")
    }

    @Test
    fun editFromTheHistoryThenDeleteAfterConfirming() {
        val user = newUser()
        addTransaction(user, "expense", 120_000, "Aluguel", LocalDate.now())
        launchSignedIn(user)
        click("Aluguel")
        waitFor("Editar lançamento")
        waitFor(formatCents(120_000))
        // Apagar is the keypad's backspace: 120,000 drops its last digit and becomes 12,000.
        clickIcon("Apagar")
        click("Salvar")
        gone("Editar lançamento")
        waitFor(formatCents(12_000))
        click("Aluguel")
        waitFor(formatCents(12_000))
        clickIcon("Excluir")
        // Deleting must ask for confirmation before the entry goes.
        waitFor("Excluir lançamento?")
        click("Excluir")
        gone("Aluguel")
    }

    @Test
    fun descriptionUsedBeforeIsSuggested() {
        val user = newUser()
        // Dated two months back, so the suggestion has to come from outside the month on screen.
        addTransaction(user, "expense", 3_000, "Material de limpeza", LocalDate.now().minusMonths(2))
        launchSignedIn(user)
        click("Nova despesa")
        click("Adicionar descrição")
        // Lowercase partial text, so the suggestion is expected to match ignoring case.
        field("Descrição").performTextInput("limp")
        click("Material de limpeza")
        click("Pronto")
        waitFor("Material de limpeza")
    }
}
