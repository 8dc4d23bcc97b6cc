package br.com.galsanix.financas

import android.content.Context
import br.com.galsanix.financas.data.FinanceApi
import br.com.galsanix.financas.data.FinanceRepository
import br.com.galsanix.financas.data.RemoteFinanceRepository
import br.com.galsanix.financas.data.auth.AuthApi
import br.com.galsanix.financas.data.auth.AuthInterceptor
import br.com.galsanix.financas.data.auth.AuthRepository
import br.com.galsanix.financas.data.auth.DataStoreSessionStore
import br.com.galsanix.financas.data.auth.RemoteAuthRepository
import br.com.galsanix.financas.data.auth.SessionState
import br.com.galsanix.financas.data.auth.TokenAuthenticator
import br.com.galsanix.financas.data.settings.DataStoreThemeSettings
import br.com.galsanix.financas.data.settings.ThemeSettings
import br.com.galsanix.financas.data.workspace.DataStoreWorkspaceSelection
import br.com.galsanix.financas.data.workspace.RemoteWorkspaceRepository
import br.com.galsanix.financas.data.workspace.WorkspaceApi
import br.com.galsanix.financas.data.workspace.WorkspaceInterceptor
import br.com.galsanix.financas.data.workspace.WorkspaceRepository
import br.com.galsanix.financas.data.workspace.WorkspaceSelection
import br.com.galsanix.financas.push.PushRegistrar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Grafo de dependências manual (app simples) — direção estável: a UI fala com
 * os repositórios, estes falam com a API HTTP.
 */
class AppContainer(context: Context) {

    /**
     * Unknown fields in server responses are skipped instead of failing deserialization, so adding
     * fields on the server does not break parsing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // Escopo de vida longa para os DataStores: vive tanto quanto o processo.
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Built from applicationContext so the stores never hold an Activity, since they live as long
     * as the scope.
     */
    private val sessionStore = DataStoreSessionStore(context.applicationContext, scope)

    // DIP: a UI falará com esta abstração, não com o DataStore concreto.
    val themeSettings: ThemeSettings =
        DataStoreThemeSettings(context.applicationContext, scope)

    // Seleção do workspace ativo.
    val workspaceSelection: WorkspaceSelection =
        DataStoreWorkspaceSelection(context.applicationContext, scope)

    /**
     * Shared by both clients; with level NONE nothing is logged, including Authorization headers.
     */
    private val logging = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    /** Retrofit "puro": só AUTH. Usado pelo Authenticator (evita ciclo de DI). */
    private val authApi: AuthApi = retrofit(
        OkHttpClient.Builder().addInterceptor(logging).build(),
    ).create(AuthApi::class.java)

    /** Retrofit autenticado: anexa o access token e refaz automaticamente em 401. */
    private val authenticatedRetrofit: Retrofit = retrofit(
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(sessionStore))
            // Anexa o workspace ativo em toda chamada, depois do token.
            .addInterceptor(WorkspaceInterceptor(workspaceSelection))
            .authenticator(TokenAuthenticator(sessionStore, authApi))
            .addInterceptor(logging)
            .build(),
    )

    /**
     * Both APIs share one authenticated client, so they share its connection pool, token refresh
     * and workspace header.
     */
    private val financeApi: FinanceApi = authenticatedRetrofit.create(FinanceApi::class.java)
    private val workspaceApi: WorkspaceApi = authenticatedRetrofit.create(WorkspaceApi::class.java)

    // DIP: a UI falará com estas abstrações, não com as implementações Remote*.
    val authRepository: AuthRepository = RemoteAuthRepository(authApi, sessionStore, json)
    /**
     * Repositories receive the same Json instance used by the converter, keeping parsing rules
     * consistent.
     */
    val repository: FinanceRepository = RemoteFinanceRepository(financeApi, json)
    val workspaces: WorkspaceRepository = RemoteWorkspaceRepository(workspaceApi, json)

    // Registra o token do dispositivo no servidor.
    private val push = PushRegistrar(context.applicationContext, workspaceApi)

    /**
     * Runs after every property above is initialized, so push and sessionStore are never null
     * here.
     */
    init {
        // Observa a auth e registra o token a cada transição para logado.
        // Cancelado junto com o escopo do app.
        scope.launch {
            // Emits on every session change; mapping to a Boolean and dropping repeats means
            // register runs once per transition into LoggedIn, not on each token refresh while
            // logged in.
            sessionStore.state
                .map { it is SessionState.LoggedIn }
                .distinctUntilChanged()
                .filter { it }
                .collect { push.register() }
        }
    }

    /**
     * Chamado quando há um novo [token] de push; registra-o no servidor
     * apenas se houver sessão ativa. O registro inicial no login fica com o
     * bloco `scope.launch` do `init` acima.
     */
    fun onNewPushToken(token: String) {
        // Só registra se há usuário logado.
        if (sessionStore.current() != null) {
            // Launched on the app scope, so registration outlives the caller; the SupervisorJob
            // keeps a failed registration from cancelling the other collectors.
            scope.launch { push.register(token) }
        }
    }

    /**
     * Sai da conta: remove o registro de push (`push.unregister`) enquanto a
     * sessão ainda é válida, só depois zera a sessão (`authRepository.logout`)
     * e a seleção de workspace (`workspaceSelection.select(null)`).
     */
    suspend fun logout() {
        // Ordem importa: desregistra o push enquanto a sessão ainda é válida,
        // só então zera a sessão e o workspace.
        push.unregister()
        // Runs after unregister so that call still carries a valid access token through
        // AuthInterceptor; clearing the session first would leave it unauthenticated.
        authRepository.logout()
        // Cleared last so a later login starts with no workspace header attached by
        // WorkspaceInterceptor.
        workspaceSelection.select(null)
    }

    /**
     * Both clients use this builder, so they share the base URL and converter; the base URL must
     * end with a slash for Retrofit to accept it.
     */
    private fun retrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(client)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType()),
            )
            .build()
}
