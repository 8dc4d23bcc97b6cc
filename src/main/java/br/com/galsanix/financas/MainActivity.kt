/*
 * Hosts the app's single activity. It reads the theme mode and session flows from the
 * application's AppContainer, shows a spinner while the session is Loading, and then hands control
 * to AppNavHost. A workspace id carried by a notification intent, whether at creation or through
 * onNewIntent, is removed from the intent and passed to workspaceSelection. AppNavHost declares
 * type-safe routes for login, dashboard, settings, workspace and transaction form, and builds each
 * screen's view model from container dependencies. A LaunchedEffect keeps the back stack in line
 * with the login status by resetting the whole graph when they disagree.
 */
package br.com.galsanix.financas

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import br.com.galsanix.financas.data.auth.SessionState
import br.com.galsanix.financas.data.settings.ThemeMode
import br.com.galsanix.financas.push.PushNotifications
import br.com.galsanix.financas.ui.theme.GalsaNixTheme

import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import br.com.galsanix.financas.data.Kind
import br.com.galsanix.financas.ui.auth.LoginScreen
import br.com.galsanix.financas.ui.auth.LoginViewModel
import br.com.galsanix.financas.ui.dashboard.DashboardScreen
import br.com.galsanix.financas.ui.dashboard.DashboardViewModel
import br.com.galsanix.financas.ui.settings.SettingsScreen
import br.com.galsanix.financas.ui.transaction.TransactionFormScreen
import br.com.galsanix.financas.ui.transaction.TransactionFormViewModel
import br.com.galsanix.financas.ui.workspace.WorkspaceScreen
import br.com.galsanix.financas.ui.workspace.WorkspaceViewModel

class MainActivity : ComponentActivity() {
    /**
     * The property casts the application object on every access, so it throws ClassCastException
     * unless the manifest's application class is GalsaNixApplication. Application.onCreate runs
     * before any activity is created, so the lateinit container is already set here.
     */
    private val container: AppContainer
        get() = (application as GalsaNixApplication).container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The intent is handled before setContent. Because the extra is removed, a second call on
        // the same Intent object does nothing.
        openWorkspaceFrom(intent)
        setContent {
            val mode by container.themeSettings.mode.collectAsStateWithLifecycle()
            // SYSTEM follows the device's dark setting and recomposes when that setting changes.
            // LIGHT and DARK ignore it.
            val useDark = when (mode) {
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }
            GalsaNixTheme(darkTheme = useDark) {
                val session by container.authRepository.session.collectAsStateWithLifecycle()
                // Nothing is built while Loading. Otherwise AppNavHost would take the loading
                // state as logged out, start at LoginRoute, and then need the guard to jump to the
                // dashboard.
                if (session == SessionState.Loading) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                } else {
                    AppNavHost(container = container, state = session)
                }
            }
        }
    }

    /**
     * An intent delivered to the running activity is handled here directly, so a notification tap
     * can switch workspace without recreating the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openWorkspaceFrom(intent)
    }

    // Consumes the "workspace_id" extra and selects that workspace.
    private fun openWorkspaceFrom(intent: Intent?) {
        // Returns early when there is no intent or it lacks the extra.
        val workspaceId = intent?.getStringExtra(PushNotifications.EXTRA_WORKSPACE_ID) ?: return
        intent.removeExtra(PushNotifications.EXTRA_WORKSPACE_ID)
        // select runs in lifecycleScope, so the coroutine is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch { container.workspaceSelection.select(workspaceId) }
    }
}

/**
 * Composable raiz: NavHost do app; monta o formulário de transação com o kind vindo da rota
 * como String ("income"/"expense").
 */
@Composable
fun AppNavHost(container: AppContainer, state: SessionState) {
    val navController = rememberNavController()
    val scope = rememberCoroutineScope()
    val repository = container.repository
    // Only LoggedIn counts as logged in. Every other state is treated as logged out, both for the
    // start destination and for the guard.
    val loggedIn = state is SessionState.LoggedIn

    // Guard de auth: quando a sessão e o destino atual não batem (logado ainda no Login, ou
    // deslogado fora do Login), reseta o grafo inteiro para a rota certa.
    val currentEntry by navController.currentBackStackEntryAsState()
    // Keyed on login status and the current entry, so it runs again after every navigation and
    // every session change. For example, logging out on Dashboard gives false == false and resets
    // to Login, while being logged in on Dashboard gives true != false and leaves the stack alone.
    LaunchedEffect(loggedIn, currentEntry) {
        // The entry is null until the NavHost has set its graph and pushed the start destination.
        val entry = currentEntry ?: return@LaunchedEffect
        val atAuth =
            entry.destination.hasRoute<LoginRoute>()
        if (loggedIn == atAuth) {
            navController.resetTo(if (loggedIn) DashboardRoute else LoginRoute)
        }
    }

    val start = if (loggedIn) DashboardRoute else LoginRoute

    NavHost(navController = navController, startDestination = start) {
        composable<LoginRoute> {
            // The factory lambda only runs when this back-stack entry has no LoginViewModel yet,
            // so the view model lives as long as the entry.
            val loginVm = viewModel<LoginViewModel> { LoginViewModel(container.authRepository) }
            LoginScreen(
                viewModel = loginVm,
                BuildConfig.GOOGLE_WEB_CLIENT_ID,
            )
        }
        composable<DashboardRoute> {
            val dashVm =
                viewModel<DashboardViewModel> {
                    DashboardViewModel(
                        repository,
                        container.workspaces,
                        container.workspaceSelection,
                    )
                }
            // Falls back to an empty name when the state is not LoggedIn, for example during the
            // moment before the guard navigates away.
            val userName = (state as? SessionState.LoggedIn)?.session?.userName ?: ""
            DashboardScreen(
                vm = dashVm,
                userName = userName,
                onOpenCreate = { kind ->
                    navController.navigate(
                        TransactionFormRoute(kind = if (kind == Kind.INCOME) "income" else "expense"),
                    )
                },
                onOpenEdit = { id -> navController.navigate(TransactionFormRoute(id = id)) },
                onLogout = { scope.launch { container.logout() } },
                onOpenSettings = { navController.navigate(SettingsRoute) },
                onOpenWorkspace = { workspaceId -> navController.navigate(WorkspaceRoute(workspaceId)) },
            )
        }
        composable<SettingsRoute> { backStack ->
            val sessionUser = (state as? SessionState.LoggedIn)?.session
            // Preferência de tema consumida pela própria Configurações (não flui pelo NavHost a outras
            // rotas).
            val theme = container.themeSettings.mode.collectAsStateWithLifecycle().value
            SettingsScreen(
                currentMode = theme,
                onModeChange = { mode -> scope.launch { container.themeSettings.setMode(mode) } },
                userName = sessionUser?.userName ?: "",
                userEmail = sessionUser?.userEmail ?: "",
                onLogout = { scope.launch { container.logout() } },
                onBack = {
                    // Só faz pop quando o destino está RESUMED.
                    if (backStack.lifecycle.currentState == Lifecycle.State.RESUMED) navController.popBackStack()
                },
            )
        }
        composable<WorkspaceRoute> { backStack ->
            val route = backStack.toRoute<WorkspaceRoute>()
            val userEmail = (state as? SessionState.LoggedIn)?.session?.userEmail ?: ""
            val wsVm =
                viewModel<WorkspaceViewModel> {
                    // route.id and userEmail are captured when the view model is first created, so
                    // later session changes do not reach an existing instance.
                    WorkspaceViewModel(container.workspaces, route.id, userEmail)
                }
            WorkspaceScreen(
                vm = wsVm,
                onBack = {
                    // Só faz pop quando o destino está RESUMED.
                    if (backStack.lifecycle.currentState == Lifecycle.State.RESUMED) navController.popBackStack()
                },
            )
        }
        composable<TransactionFormRoute> { backStack ->
            val route = backStack.toRoute<TransactionFormRoute>()
            val formVm =
                viewModel<TransactionFormViewModel> {
                    TransactionFormViewModel(
                        repository,
                        route.id,
                        if (route.kind == "income") Kind.INCOME else Kind.EXPENSE,
                    )
                }
            TransactionFormScreen(
                vm = formVm,
                onClose = {
                    // Só faz pop quando o destino está RESUMED.
                    if (backStack.lifecycle.currentState == Lifecycle.State.RESUMED) navController.popBackStack()
                },
            )
        }
    }
}

/**
 * Navega a `route` limpando o grafo inteiro (`popUpTo(graph){inclusive}`) + `launchSingleTop`.
 */
private fun NavHostController.resetTo(route: Any) {
    navigate(route) {
        // Removing the graph root itself leaves the new route as the only entry, so pressing back
        // from it leaves the app instead of returning to the previous flow.
        popUpTo(graph.id) { inclusive = true }
        launchSingleTop = true
    }
}
