/*
 * Renders a back-arrow vector image as a Material 3 icon labelled for accessibility.
 */
package br.com.galsanix.financas.ui.settings

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import br.com.galsanix.financas.R

/**
 * Ícone de voltar: usa o drawable vetorial `res/drawable/ic_arrow_back`.
 */
@Composable
internal fun BackIcon() {
    // The non-null contentDescription lets screen readers announce the icon; passing null would
    // mark it as decorative.
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = "Voltar"
    )
}
