/*
 * Holds the workspace screen's icon and text content as composable lambdas stored in one object,
 * so each lambda is built once when the object initializes and every reference returns that same
 * instance. The lambdas with a RowScope receiver fit Compose slots that take row content, such as
 * a button's content. The others fit plain composable slots, such as a title, a label or a menu
 * item's text.
 */
package br.com.galsanix.financas.ui.workspace

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import br.com.galsanix.financas.R
import br.com.galsanix.financas.ui.theme.FinanceTheme

object ComposableSingletons {
  internal val arrowBackIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_arrow_back),
      contentDescription = "Voltar",
    )
  }

  internal val editIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_edit),
      contentDescription = "Renomear perfil",
    )
  }

  /**
   * The icon has no content description of its own; the Text after it carries the label, and its
   * two leading spaces set the gap after the 20 dp icon.
   */
  internal val inviteMailIcon: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_mail),
      contentDescription = null,
      modifier = Modifier.size(20.dp),
    )
    Text("  Convidar por email")
  }

  internal val cancelButton: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
  }

  /**
   * This is the only entry that takes a theme colour, the expense colour from FinanceTheme.
   */
  internal val removeFromProfileText: @Composable () -> Unit = {
    Text("Remover do perfil", color = FinanceTheme.colors.expense)
  }

  /**
   * Its content matches cancelButton and cancelInviteButton, but each is a separate lambda
   * instance.
   */
  internal val cancelRemoveButton: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
  }

  internal val inviteEmailText: @Composable () -> Unit = {
    Text("Convidar por email")
  }

  internal val emailLabelText: @Composable () -> Unit = {
    Text("Email")
  }

  internal val inviteButton: @Composable RowScope.() -> Unit = {
    Text("Convidar")
  }

  internal val cancelInviteButton: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
  }
}
