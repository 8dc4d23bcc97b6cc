package br.com.galsanix.financas.ui.theme

import androidx.compose.runtime.Composable

object FinanceTheme {
    /** Cores semânticas extras do app (header da marca + receita/despesa). */
    val colors: FinanceColors
        /**
         * Reads LocalFinanceColors, so callers must be inside a composition that provides it;
         * outside one this getter cannot be used.
         */
        @Composable get() = LocalFinanceColors.current
}
