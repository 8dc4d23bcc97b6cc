package br.com.galsanix.financas.ui.transaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import br.com.galsanix.financas.R
import br.com.galsanix.financas.ui.theme.FinanceTheme

/**
 * Each val is built once when this object is first used, so callers always get the same lambda
 * instance.
 */
object ComposableSingletonsTransactionFormScreenKt {
  val `lambda-1`: @Composable () -> Unit = {
      Icon(painter = painterResource(R.drawable.ic_close), contentDescription = "Fechar")
  }

  /**
   * The delete icon takes the expense color, matching the red delete confirm text.
   */
  val `lambda-2`: @Composable () -> Unit = {
      Icon(painter = painterResource(R.drawable.ic_delete), contentDescription = "Excluir", tint
          = FinanceTheme.colors.expense)
  }

  /**
   * The RowScope receiver fits the content slot of Material3 buttons.
   */
  val `lambda-3`: @Composable RowScope.() -> Unit = {
      Text("OK")
  }

  val `lambda-4`: @Composable RowScope.() -> Unit = {
      Text("Cancelar")
  }

  val `lambda-5`: @Composable () -> Unit = {
      Text("Excluir lançamento?")
  }

  val `lambda-6`: @Composable () -> Unit = {
      Text("Essa ação não pode ser desfeita.")
  }

  val `lambda-7`: @Composable RowScope.() -> Unit = {
      Text("Excluir", color = FinanceTheme.colors.expense)
  }

  val `lambda-8`: @Composable RowScope.() -> Unit = {
      Text("Cancelar")
  }

  val `lambda-9`: @Composable RowScope.() -> Unit = {
      Text("Pronto")
  }
}
