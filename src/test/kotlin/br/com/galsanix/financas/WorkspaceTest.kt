/*
 * Manages a shared workspace from its screen. The owner invites by email, changes a role, removes
 * a member, cancels an invite, renames the workspace and deletes it, and a member leaves. Each
 * test reaches the screen through open(), which launches straight into the workspace and goes
 * through the overflow menu.
 */
package br.com.galsanix.financas

import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** Job 10: managing a workspace from its screen. */
class WorkspaceTest : AppTest() {
    /**
     * Lazy, so each test instance creates the owner on first use. Reading shop creates the owner
     * too.
     */
    private val owner by lazy { newUser("Rita Dona") }
    private val shop by lazy { newWorkspace(owner, "Loja Norte") }

    private fun open(user: TestUser) {
        launchIn(user, shop)
        clickIcon("Mais opções")
        click("Gerenciar perfil")
        // The members heading marks the manage screen as shown.
        waitFor("Membros")
    }

    @Test
    fun inviteByEmailAndTheInvitedUserJoins() {
        val member = newUser("Leo Prado")
        open(owner)
        click("Convidar por email", substring = true)
        field("Email").performTextInput(member.email)
        click("Convidar")
        waitFor("Convite enviado para ${member.email}")
        waitFor("Convites pendentes")
        clickIcon("Voltar")
        clickIcon("Mais opções")
        click("Sair da conta")
        waitFor("Começar a usar")
        // Signs the invited user in through the repository, not the UI. The dashboard is then
        // expected to offer the pending invite.
        runBlocking { app.container.authRepository.login(member.email, member.password) }
        waitFor("Convite de Rita Dona")
        click("Aceitar")
        waitFor("Loja Norte")
    }

    @Test
    fun ownerChangesARoleRemovesAMemberCancelsAnInviteAndRenames() {
        val member = newUser("Leo Prado")
        join(owner, shop, member)
        // Left pending, so the screen has an invite to cancel.
        join(owner, shop, newUser("Caio Reis"), accept = false)
        open(owner)
        // Opens the member's role control, which shows the editor role from join, and picks
        // viewer.
        click("Pode editar")
        click("Pode ver")
        waitFor("Leo agora: pode ver")
        clickIcon("Remover Leo Prado")
        click("Remover do perfil")
        waitFor("Leo foi removido")
        clickIcon("Cancelar convite para", substring = true)
        waitFor("Convite cancelado")
        clickIcon("Renomear perfil")
        field("Nome").performTextReplacement("Loja Norte Centro")
        click("Salvar")
        waitFor("Loja Norte Centro")
    }

    @Test
    fun memberLeavesAndOwnerDeletes() {
        val member = newUser("Leo Prado")
        join(owner, shop, member)
        open(member)
        click("Sair do perfil")
        click("Sair")
        // After leaving, the member must be back on their default workspace.
        waitFor("Meu caixa")
        clickIcon("Mais opções")
        click("Sair da conta")
        waitFor("Começar a usar")
        runBlocking { app.container.authRepository.login(owner.email, owner.password) }
        clickIcon("Mais opções")
        // The owner starts on their default workspace, so the shop is picked from the menu first.
        click("Loja Norte")
        clickIcon("Mais opções")
        click("Gerenciar perfil")
        click("Excluir perfil")
        click("Excluir")
        // Deleting must land the owner on their default workspace.
        waitFor("Meu caixa")
    }

    @Test
    fun badEmailIsStoppedWithItsMessage() {
        open(owner)
        click("Convidar por email", substring = true)
        field("Email").performTextInput("leo@loja")
        click("Convidar")
        // The address must be refused with the form's message.
        waitFor("Informe um email válido")
    }
}
