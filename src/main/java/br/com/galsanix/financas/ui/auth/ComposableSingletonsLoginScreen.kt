/*
 * Holds ready-made composable lambdas for the login screen: three button labels, an account-switch
 * label, a back icon and the password field label. Each is built once, when the object is first
 * used, and the same instance is reused on every recomposition. None of them reads anything from
 * its caller except theme values.
 */
package br.com.galsanix.financas.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import br.com.galsanix.financas.R

/**
 * Conteúdos fixos (sem estado capturado) usados pelos botões e campos da tela de login.
 */
internal object ComposableSingletonsLoginScreen {
    /**
     * The RowScope receiver matches the content slot of Material3 buttons. The text style comes
     * from the theme active where the label is composed.
     */
    val startLabel: @Composable RowScope.() -> Unit = {
        Text("Começar", style = MaterialTheme.typography.titleMedium)
    }
    /**
     * The text colour is fixed to white here, while the two account-switch labels take theirs from
     * the colour scheme.
     */
    val loginLabel: @Composable RowScope.() -> Unit = {
        Text("Entrar na minha conta", style = MaterialTheme.typography.titleSmall, color = Color.White)
    }
    /**
     * This label and haveAccountLabel read onPrimaryContainer at composition time, so they follow
     * the active theme.
     */
    val createAccountLabel: @Composable RowScope.() -> Unit = {
        Text("Ainda não tem conta? Criar conta", color = MaterialTheme.colorScheme.onPrimaryContainer)
    }
    val haveAccountLabel: @Composable RowScope.() -> Unit = {
        Text("Já tenho conta", color = MaterialTheme.colorScheme.onPrimaryContainer)
    }
    /**
     * The content description gives screen readers the text "Voltar".
     */
    val backIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = "Voltar")
    }
    /**
     * Plain () -> Unit with no receiver, the shape a text field label slot takes.
     */
    val passwordLabel: @Composable () -> Unit = { Text("Senha") }
}
