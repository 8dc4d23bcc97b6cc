package br.com.galsanix.financas.ui.transaction

/**
 * The keypad's backspace key: calls onBackspace on the view model.
 */
internal class BackspaceReference(
    private val receiver: TransactionFormViewModel
) : Function0<Unit> {
  public override fun invoke() {
      receiver.onBackspace()
  }
}
