/*
 * Builds a DashboardViewModel over hand-made fakes, runs load, and reads back which workspace the
 * state shows and which id the selection now holds. The repositories are dynamic proxies whose
 * methods throw unless overridden here. Only workspaces, receivedInvites, summary and transactions
 * have real answers.
 */
package br.com.galsanix.financas.ui.dashboard

import android.os.Looper
import br.com.galsanix.financas.data.FinanceRepository
import br.com.galsanix.financas.data.Summary
import br.com.galsanix.financas.data.workspace.Role
import br.com.galsanix.financas.data.workspace.Workspace
import br.com.galsanix.financas.data.workspace.WorkspaceRepository
import br.com.galsanix.financas.data.workspace.WorkspaceSelection
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rule DashboardViewModel rests on: a saved selection that no longer exists falls back. */
@RunWith(RobolectricTestRunner::class)
class WorkspaceFallbackTest {
    /**
     * A workspace with the owner role, one member and an optional default flag, which the fallback
     * looks for.
     */
    private fun ws(id: String, default: Boolean = false) = Workspace(id, "Perfil $id", Role.OWNER, "Ana", 1, default)

    private fun resolve(saved: String?, list: List<Workspace>): Pair<String?, String?> {
        val selection = object : WorkspaceSelection {
            override val selectedId = MutableStateFlow(saved)
            override suspend fun select(id: String?) { selectedId.value = id }
        }
        val workspaces = object : WorkspaceRepository by unused() {
            override suspend fun workspaces() = list
            override suspend fun receivedInvites() = emptyList<br.com.galsanix.financas.data.workspace.ReceivedInvite>()
        }
        val finance = object : FinanceRepository by unused() {
            override suspend fun summary(month: java.time.YearMonth) = Summary(month.toString(), 0, 0, 0, emptyList())
            override suspend fun transactions(month: java.time.YearMonth) = emptyList<br.com.galsanix.financas.data.Transaction>()
        }
        val vm = DashboardViewModel(finance, workspaces, selection)
        vm.load()
        // Idling the main looper runs the work load posted there before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns both ids, so the test can check that the fallback was also stored.
        return vm.state.value.current?.id to selection.selectedId.value
    }

    @Test
    fun missingSelectionFallsBackToDefaultThenFirstAndIsStored() {
        // A saved id that still exists is kept even when another workspace is the default.
        assertEquals("a" to "a", resolve("a", listOf(ws("a"), ws("b", default = true))))
        // A missing id falls back to the default workspace.
        assertEquals("b" to "b", resolve("apagado", listOf(ws("a"), ws("b", default = true))))
        // With no default, the fallback is the first workspace in the list.
        assertEquals("a" to "a", resolve("apagado", listOf(ws("a"), ws("c"))))
        // With no workspaces at all, nothing is shown and the selection is cleared to null.
        assertEquals(null to null, resolve("apagado", emptyList()))
    }

    /**
     * Every call on the proxy throws with the method's name, so a call outside the overridden ones
     * fails.
     */
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java),
    ) { _, m, _ -> error("não usado: ${m.name}") } as T
}
