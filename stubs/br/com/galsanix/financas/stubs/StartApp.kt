// The start command's host: Robolectric stands in for the device. It starts the backend stand-in
// on the port of BuildConfig.API_BASE_URL, lets Robolectric create GalsaNixApplication and
// MainActivity from the manifest, and prints the texts the first screen shows.
// Run by the README's start command (mvn -Dtest=StartApp ...); not part of the test run.
package br.com.galsanix.financas.stubs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import br.com.galsanix.financas.BuildConfig
import br.com.galsanix.financas.MainActivity
import java.net.URI
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendStub(URI(BuildConfig.API_BASE_URL).port).start()
        ActivityScenario.launch(MainActivity::class.java)
        // The spinner shows no text; the first screen is up once texts appear.
        compose.waitUntil(15_000) { texts().isNotEmpty() }
        println("GalsaNix Finanças, primeira tela (backend em ${BuildConfig.API_BASE_URL}):")
        texts().forEach { println("  $it") }
        backend.stop()
    }

    private fun texts(): List<String> =
        compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}
