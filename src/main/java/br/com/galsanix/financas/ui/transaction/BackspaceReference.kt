package br.com.galsanix.financas.ui.transaction

import kotlin.Unit

/**
 * The keypad's backspace key: calls onBackspace on the view model.
 */
internal class BackspaceReference(
    private val receiver: TransactionFormViewModel
) : Function0<Unit> {
  public override fun invoke() {
      (this.receiver as TransactionFormViewModel).onBackspace()
  }
}
