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
import br.com.galsanix.financas.ui.theme.GalsaNixTheme

import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Read on each access and valid only after the Application's onCreate has run.
     */
    private val container: AppContainer
        get() = (application as GalsaNixApplication).container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        openWorkspaceFrom(intent)
        setContent {
            val mode by container.themeSettings.mode.collectAsStateWithLifecycle()
            val useDark = when (mode) {
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }
            GalsaNixTheme(darkTheme = useDark) {
                val session by container.authRepository.session.collectAsStateWithLifecycle()
                // The nav host is held back until the session is known, so the wrong start screen
                // never flashes.
                if (session == SessionState.Loading) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                } else {
                    AppNavHost(container = container, session = session)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused activity gets later workspace links here instead of through onCreate.
        openWorkspaceFrom(intent)
    }

    // Consumes the "workspace_id" extra and selects that workspace.
    private fun openWorkspaceFrom(intent: Intent?) {
        val wid = intent?.getStringExtra("workspace_id") ?: return
        // Removing the extra stops a recreated activity, which keeps the same intent, from
        // selecting the workspace again after a rotation.
        intent.removeExtra("workspace_id")
        // Runs in lifecycleScope, so the selection is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch { container.workspaceSelection.select(wid) }
    }
}
