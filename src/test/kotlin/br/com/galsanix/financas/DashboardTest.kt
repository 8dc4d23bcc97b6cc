/*
 * Drives the dashboard through the UI in three ways. Transactions seeded across two months must
 * show only in their own month's totals and history as the user moves back and forth. A viewer
 * must get no add buttons. Switching workspaces, creating one and answering invites must change
 * what the screen shows. Data is seeded through the base class helpers before launch, except for
 * the second invite, which is made while the app is already running.
 */
package br.com.galsanix.financas

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import br.com.galsanix.financas.ui.common.formatCents
import br.com.galsanix.financas.ui.common.formatMonth
import java.time.LocalDate
import java.time.YearMonth
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 6 and 9: the month's figures, moving between months, and workspaces on the dashboard. */
class DashboardTest : AppTest() {
    @Test
    fun eachMonthShowsItsOwnSummaryTotalsAndHistory() {
        val user = newUser()
        val today = LocalDate.now()
        // Two entries dated today and one a month earlier, so the current month and the previous
        // one each have their own figures.
        addTransaction(user, "income", 150_000, "Venda balcão", today, "company")
        addTransaction(user, "expense", 4_550, "Conta de luz", today, "service")
        addTransaction(user, "expense", 2_000, "Frete", today.minusMonths(1), "person")
        launchSignedIn(user)
        waitFor(formatMonth(YearMonth.now()))
        waitFor(formatCents(150_000))
        // The current month's balance is 150,000 income minus 4,550 expense, which gives 145,450
        // cents. The 2,000 freight from last month must not count.
        waitFor(formatCents(145_450))
        // A substring match, because the category label may share its node with other text such as
        // a total.
        waitFor("Serviço", substring = true)
        waitFor("Venda balcão")
        waitFor("Conta de luz")
        clickIcon("Mês anterior")
        waitFor(formatMonth(YearMonth.now().minusMonths(1)))
        // The previous month holds only the 2,000 expense, so its balance is negative.
        waitFor(formatCents(-2_000))
        waitFor("Frete")
        // Entries from the current month must not leak into the previous month's history.
        gone("Venda balcão")
        clickIcon("Próximo mês")
        // Moving forward again must bring back the current month's history.
        waitFor("Venda balcão")
    }

    @Test
    fun viewerSeesNoAddButtons() {
        val owner = newUser("Rita Dona")
        val shop = newWorkspace(owner, "Loja Norte")
        val viewer = newUser("Leo Prado")
        join(owner, shop, viewer, role = "viewer")
        launchIn(viewer, shop)
        waitFor("Loja Norte")
        // Absence is checked by counting nodes only after the workspace name has appeared, so an
        // empty count cannot come from a screen that has not loaded yet.
        assertTrue(compose.onAllNodes(hasText("Nova despesa")).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodes(hasText("Nova receita")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun switchCreateAndAnswerInvites() {
        val owner = newUser("Rita Dona")
        val north = newWorkspace(owner, "Loja Norte")
        val south = newWorkspace(owner, "Loja Sul")
        val user = newUser("Leo Prado")
        // accept = false leaves the invite pending, so the dashboard has one to offer.
        join(owner, north, user, accept = false)
        launchSignedIn(user)
        waitFor("Convite de Rita Dona")
        click("Aceitar")
        gone("Convite de Rita Dona")
        waitFor("Loja Norte")
        // This invite is made while the app runs, and it is expected to show once the user is back
        // on their default workspace.
        join(owner, south, user, accept = false)
        clickIcon("Mais opções")
        click("Meu caixa")
        waitFor("Loja Sul")
        click("Recusar")
        // Declining must remove the invite's workspace name from the screen.
        gone("Loja Sul")
        clickIcon("Mais opções")
        click("Criar perfil")
        field("Ex.: Loja 2").performTextInput("Filial")
        click("Criar")
        waitFor("Filial")
        clickIcon("Mais opções")
        click("Loja Norte")
        // Switching to the other workspace must take the newly created one off the screen.
        gone("Filial")
    }
}
