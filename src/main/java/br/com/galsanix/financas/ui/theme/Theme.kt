/*
 * Builds the app's Compose theme from a five-weight brand font, paired light and dark color sets,
 * typography and shapes. GalsaNixTheme chooses the light or dark variant of both color sets from
 * one flag. It provides the finance colors through LocalFinanceColors and then wraps the content
 * in MaterialTheme. Content below it can therefore read MaterialTheme.colorScheme and
 * LocalFinanceColors.current together. Typography starts from the Material defaults, with the
 * brand font and a per-style weight and spacing swapped in.
 */
package br.com.galsanix.financas.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.galsanix.financas.R

/**
 * Covers weights Normal through ExtraBold; every weight requested by AppTypography and
 * AmountTextStyle is in this set.
 */
val BrandFont = FontFamily(
    Font(R.font.brand_regular, FontWeight.Normal),
    Font(R.font.brand_medium, FontWeight.Medium),
    Font(R.font.brand_semibold, FontWeight.SemiBold),
    Font(R.font.brand_bold, FontWeight.Bold),
    Font(R.font.brand_extrabold, FontWeight.ExtraBold)
)

/**
 * The eight colors are passed by position, so their order must follow the FinanceColors
 * constructor; DarkFinance uses the same order.
 */
private val LightFinance = FinanceColors(
    Brand.ink,
    Brand.white,
    Color(0xB3FFFFFF),
    Color(0xFF2A2A2A),
    Color(0xFF1F9D72),
    Color(0xFFE2F3EB),
    Color(0xFFD93A56),
    Color(0xFFFBE6EA),
)

/**
 * The seventh entry, 0xFFFF6F86, is the same value DarkColors uses for error, just as
 * LightFinance's seventh matches LightColors' error 0xFFD93A56.
 */
private val DarkFinance = FinanceColors(
    Color(0xFF232323),
    Brand.white,
    Color(0xA6FFFFFF),
    Color(0xFF303030),
    Color(0xFF3FC994),
    Color(0xFF16342A),
    Color(0xFFFF6F86),
    Color(0xFF3F1E26),
)

/**
 * A composable that reads this outside GalsaNixTheme gets LightFinance. Being static, a change in
 * the provided value recomposes the whole subtree, which here happens only when darkTheme flips.
 */
val LocalFinanceColors = staticCompositionLocalOf { LightFinance }

/**
 * Slots not named here, such as tertiary, keep the lightColorScheme defaults.
 */
private val LightColors = lightColorScheme(
    primary = Brand.orange,
    onPrimary = Brand.white,
    primaryContainer = Color(0xFFFFE4D8),
    onPrimaryContainer = Brand.orangeDark,
    secondary = Brand.graphite,
    onSecondary = Brand.white,
    background = Color(0xFFF6F5F3),
    onBackground = Brand.ink,
    surface = Brand.white,
    onSurface = Brand.ink,
    surfaceVariant = Color(0xFFEFEDEA),
    onSurfaceVariant = Color(0xFF6E6E6E),
    error = Color(0xFFD93A56),
    outline = Color(0xFFBDBDBD),
    outlineVariant = Color(0xFFE8E5E1),
    surfaceContainer = Brand.white,
    surfaceContainerHigh = Color(0xFFF6F5F3),
    surfaceContainerLow = Brand.white,
)

/**
 * Unlike LightColors, onSecondary is not set here, so it keeps the darkColorScheme default.
 */
private val DarkColors = darkColorScheme(
    primary = Brand.orange,
    onPrimary = Brand.white,
    primaryContainer = Color(0xFF4A2414),
    onPrimaryContainer = Color(0xFFFFB896),
    secondary = Color(0xFFBDBDBD),
    background = Brand.ink,
    onBackground = Color(0xFFF2F2F2),
    surface = Color(0xFF232323),
    onSurface = Color(0xFFF2F2F2),
    surfaceVariant = Color(0xFF2E2E2E),
    onSurfaceVariant = Color(0xFFA8A8A8),
    error = Color(0xFFFF6F86),
    outline = Brand.graphite,
    outlineVariant = Color(0xFF333333),
    surfaceContainer = Color(0xFF232323),
    surfaceContainerHigh = Color(0xFF2B2B2B),
    surfaceContainerLow = Color(0xFF232323),
)


// Tipografia padrão do Material com a fonte da marca em todos os estilos
private val AppTypography = Typography().let { base ->
    base.copy(
        displayLarge = base.displayLarge.brandStyle(FontWeight.ExtraBold, letterSpacing = -1f),
        displayMedium = base.displayMedium.brandStyle(FontWeight.ExtraBold, letterSpacing = -1f),
        displaySmall = base.displaySmall.brandStyle(FontWeight.Bold),
        headlineLarge = base.headlineLarge.brandStyle(FontWeight.ExtraBold, letterSpacing = -0.5f),
        headlineMedium = base.headlineMedium.brandStyle(FontWeight.Bold, letterSpacing = -0.25f),
        headlineSmall = base.headlineSmall.brandStyle(FontWeight.Bold),
        titleLarge = base.titleLarge.brandStyle(FontWeight.Bold),
        titleMedium = base.titleMedium.brandStyle(FontWeight.Bold),
        titleSmall = base.titleSmall.brandStyle(FontWeight.SemiBold),
        bodyLarge = base.bodyLarge.brandStyle(FontWeight.Medium),
        bodyMedium = base.bodyMedium.brandStyle(FontWeight.Medium),
        bodySmall = base.bodySmall.brandStyle(FontWeight.Medium),
        labelLarge = base.labelLarge.brandStyle(FontWeight.Bold),
        labelMedium = base.labelMedium.brandStyle(FontWeight.SemiBold),
        labelSmall = base.labelSmall.brandStyle(FontWeight.SemiBold),
    )
}

    /**
     * Only small, medium and large are overridden; extraSmall and extraLarge keep the Material
     * defaults.
     */
    private val AppShapes = Shapes(
        small = RoundedCornerShape(12.dp),
        medium = RoundedCornerShape(20.dp),
        large = RoundedCornerShape(28.dp),
    )

    /**
     * Public and separate from AppTypography, so callers must apply it directly; it sets BrandFont
     * itself instead of going through brandStyle.
     */
    val AmountTextStyle = TextStyle(
        fontSize = 44.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = BrandFont,
        letterSpacing = (-1).sp
    )

    // Aplica a fonte da marca; peso e espaçamento nulos mantêm os valores do estilo
    private fun TextStyle.brandStyle(weight: FontWeight? = null, letterSpacing: Float? = null) =
        copy(
            fontWeight = weight ?: this.fontWeight,
            letterSpacing = letterSpacing?.sp ?: this.letterSpacing,
            fontFamily = BrandFont
        )

    /**
     * darkTheme follows the system setting unless a caller passes it explicitly.
     */
    @Composable
    fun GalsaNixTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        // This provider encloses MaterialTheme, so content sees the finance colors and the
        // Material theme for the same mode.
        CompositionLocalProvider(
            LocalFinanceColors provides if (darkTheme) DarkFinance else LightFinance
        ) {
            // Typography and shapes are the same in both modes; only the color scheme depends on
            // darkTheme.
            MaterialTheme(
                colorScheme = if (darkTheme) DarkColors else LightColors,
                typography = AppTypography,
                shapes = AppShapes,
                content = content
            )
        }
    }
