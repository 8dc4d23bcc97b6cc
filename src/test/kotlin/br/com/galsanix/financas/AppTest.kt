package br.com.galsanix.financas

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import br.com.galsanix.financas.stubs.BackendStub
import com.google.firebase.FirebaseApp
import java.net.HttpURLConnection
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user made on the backend stand-in, with the tokens of its own sign-in there. */
data class TestUser(val name: String, val email: String, val password: String, val accessToken: String)

/**
 * Shared by the job tests: the backend stand-in on BuildConfig.API_BASE_URL's port, a user made
 * on it, and MainActivity launched as the app launches it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    init {
        Backend.stub
    }

    val app: GalsaNixApplication get() = ApplicationProvider.getApplicationContext()
    val backend: BackendStub get() = Backend.stub

    /** Makes a user on the backend stand-in (over HTTP, as any client would). */
    fun newUser(name: String = "Ana Souza"): TestUser {
        val email = "u${UUID.randomUUID().toString().take(8)}@loja.com"
        val body = call("POST", "api/auth/register", """{"name":"$name","email":"$email","password":"senha1234"}""")
        val token = Json.parseToJsonElement(body).jsonObject["access_token"]!!.jsonPrimitive.content
        return TestUser(name, email, "senha1234", token)
    }

    /** Signs [user] in through the app's own repository, then launches MainActivity. */
    fun launchSignedIn(user: TestUser = newUser()): TestUser {
        runBlocking { app.container.authRepository.login(user.email, user.password) }
        launch()
        waitFor("Histórico")
        return user
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Calls the backend stand-in directly; returns the body, failing on an error status. */
    fun call(method: String, path: String, json: String? = null, token: String? = null, workspace: String? = null): String {
        val c = URI(BuildConfig.API_BASE_URL + path).toURL().openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        workspace?.let { c.setRequestProperty("X-Workspace-Id", it) }
        if (json != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        check(c.responseCode < 400) { "$method $path: ${c.responseCode}" }
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Waits for [text], scrolling lazy lists to it, since they compose only what is on screen. */
    fun waitFor(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        val matcher = hasText(text, substring)
        compose.waitUntil(10_000) {
            compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.any { i ->
                    runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }.isSuccess
                }
        }
        return compose.onAllNodes(matcher)[0]
    }

    /** A transaction made on the backend stand-in by [user]. */
    fun addTransaction(user: TestUser, kind: String, cents: Long, description: String, date: java.time.LocalDate, category: String? = null, workspace: String? = null) {
        val categoryJson = category?.let { "\"$it\"" } ?: "null"
        call("POST", "api/transactions", """{"kind":"$kind","description":"$description","amount_cents":$cents,"category":$categoryJson,"occurred_on":"$date"}""", user.accessToken, workspace)
    }

    /** A workspace made on the backend stand-in by [owner]; returns its id. */
    fun newWorkspace(owner: TestUser, name: String): String =
        idOf(call("POST", "api/workspaces", """{"name":"$name"}""", owner.accessToken))

    fun idOf(json: String): String = Json.parseToJsonElement(json).jsonObject["id"]!!.jsonPrimitive.content

    /** [owner] invites [user] to [workspace] and, unless [accept] is false, [user] accepts. */
    fun join(owner: TestUser, workspace: String, user: TestUser, role: String = "editor", accept: Boolean = true) {
        val invite = idOf(call("POST", "api/workspaces/$workspace/invites", """{"email":"${user.email}","role":"$role"}""", owner.accessToken))
        if (accept) call("POST", "api/invites/$invite/accept", token = user.accessToken)
    }

    /** Signs [user] in with [workspace] selected, as a tap on its notification would. */
    fun launchIn(user: TestUser, workspace: String) {
        runBlocking { app.container.workspaceSelection.select(workspace) }
        launchSignedIn(user)
    }

    fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring).performClick()
    }

    fun clickIcon(description: String, substring: Boolean = false) {
        val matcher = hasContentDescription(description, substring)
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(matcher)[0].performClick()
    }

    /** The text field whose label (or text) holds [label]. */
    fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    fun gone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    /**
     * Robolectric keeps one class loader for the run, so the top-level preferencesDataStore
     * delegates would hand the next test this test's stores: close and forget them.
     */
    @After
    fun resetAppStatics() {
        for (file in listOf("data.auth.SessionStoreKt", "data.settings.ThemeSettingsKt", "data.workspace.WorkspaceSelectionKt")) {
            for (field in Class.forName("br.com.galsanix.financas.$file").declaredFields) {
                field.isAccessible = true
                val delegate = field.get(null) ?: continue
                if (!delegate.javaClass.name.endsWith("PreferenceDataStoreSingletonDelegate")) continue
                val scope = delegate.javaClass.getDeclaredField("scope").apply { isAccessible = true }
                (scope.get(delegate) as CoroutineScope).cancel()
                scope.set(delegate, CoroutineScope(Dispatchers.IO + SupervisorJob()))
                delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
            }
        }
        FirebaseApp.clearInstancesForTest()
    }
}

/** One backend stand-in for the whole run, on the port the build pointed the app at. */
object Backend {
    val stub: BackendStub by lazy { BackendStub(URI(BuildConfig.API_BASE_URL).port).start() }
}
