package br.com.galsanix.financas.ui.common

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Controla os ícones da status bar via WindowCompat.setAppearanceLightStatusBars:
 *  - onDarkBackground = false → ícones PRETOS (para fundo claro)
 *  - onDarkBackground = true  → ícones BRANCOS (para fundo escuro) */
@Composable
fun StatusBarIcons(onDarkBackground: Boolean) {
    val view = LocalView.current
    SideEffect {
        // Returns quietly when the view's context is not an Activity, so nothing changes there.
        val activity = view.context as? Activity ?: return@SideEffect
        val ctrl = WindowCompat.getInsetsController(activity.window ?: return@SideEffect, view)
        // Light appearance means dark icons, hence the negation of onDarkBackground.
        ctrl.isAppearanceLightStatusBars = !onDarkBackground
    }
}
