package br.com.galsanix.financas.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.painterResource

/** Logo da marca preservando a proporção ORIGINAL do vetor — sem toque, sem
 *  achatar. O ratio vem do próprio painter (intrinsicSize), então qualquer
 *  versão futura do logo fica íntegra. Muda de contexto trocando [logo]. */
@Composable
fun BrandLogo(logo: Int, height: Dp, modifier: Modifier = Modifier) {
    // The painter is read before Image so its intrinsic size can drive the modifier.
    val painter = painterResource(logo)
    // Width over height keeps the vector's own proportion; a painter with no intrinsic size yields
    // an unspecified or non-finite ratio, which aspectRatio rejects.
    val ratio = painter.intrinsicSize.width / painter.intrinsicSize.height
    Image(
        painter = painter,
        contentDescription = "Marca Exemplo",
        modifier = modifier.height(height).aspectRatio(ratio)
    )
}
