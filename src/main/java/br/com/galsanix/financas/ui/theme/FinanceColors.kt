package br.com.galsanix.financas.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Cores semânticas extras do app de finanças, que NÃO cabem no [ColorScheme] da
 * Material 3 (papéis como "receita"/"despesa" e a faixa de marca não têm
 * contrapartida M3). Ficam num CompositionLocal para os composables as lerem.
 *
 * - [header]/[onHeader]/[onHeaderMuted]/[headerChip]: a faixa da marca.
 * - [income]/[incomeContainer]: receita.
 * - [expense]/[expenseContainer]: despesa.
 */
data class FinanceColors(
    val header: Color,
    val onHeader: Color,
    val onHeaderMuted: Color,
    val headerChip: Color,

    val income: Color,
    val incomeContainer: Color,
    val expense: Color,
    val expenseContainer: Color
)
