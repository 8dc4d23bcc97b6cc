/*
 * Holds fixed Compose content for the transaction form: icons, date-picker button labels,
 * delete-dialog texts and a done label. Each lambda is stored once in the object, so every read
 * returns the same instance. Labels are Portuguese literals, not string resources.
 */
package br.com.galsanix.financas.ui.transaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import br.com.galsanix.financas.R
import br.com.galsanix.financas.ui.theme.FinanceTheme

object ComposableSingletonsTransactionFormScreen {
  val closeIcon: @Composable () -> Unit = {
      Icon(painter = painterResource(R.drawable.ic_close), contentDescription = "Fechar")
  }

  /**
   * Tinted with the theme's expense color, the same color deleteConfirmText uses.
   */
  val deleteIcon: @Composable () -> Unit = {
      Icon(painter = painterResource(R.drawable.ic_delete), contentDescription = "Excluir", tint
          = FinanceTheme.colors.expense)
  }

  /**
   * The RowScope receiver fits the content slot of Material 3 buttons.
   */
  val dateOkText: @Composable RowScope.() -> Unit = {
      Text("OK")
  }

  val dateCancelText: @Composable RowScope.() -> Unit = {
      Text("Cancelar")
  }

  val deleteTitle: @Composable () -> Unit = {
      Text("Excluir lançamento?")
  }

  val deleteWarningText: @Composable () -> Unit = {
      Text("Essa ação não pode ser desfeita.")
  }

  val deleteConfirmText: @Composable RowScope.() -> Unit = {
      Text("Excluir", color = FinanceTheme.colors.expense)
  }

  val deleteCancelText: @Composable RowScope.() -> Unit = {
      Text("Cancelar")
  }

  val doneText: @Composable RowScope.() -> Unit = {
      Text("Pronto")
  }
}
