package br.com.galsanix.financas.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import br.com.galsanix.financas.data.Kind

object FinanceTheme {
    /** Cores semânticas extras do app (header da marca + receita/despesa). */
    val colors: FinanceColors
        /**
         * Reads LocalFinanceColors, so callers must be inside a composition that provides it;
         * outside one this getter cannot be used.
         */
        @Composable get() = LocalFinanceColors.current
}

/** A cor de receita ou de despesa, conforme o tipo. */
@Composable
fun kindColor(kind: Kind): Color =
    if (kind == Kind.INCOME) FinanceTheme.colors.income else FinanceTheme.colors.expense
