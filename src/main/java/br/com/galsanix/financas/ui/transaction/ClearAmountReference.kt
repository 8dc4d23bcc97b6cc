package br.com.galsanix.financas.ui.transaction

/**
 * The keypad's "Limpar" key: calls onClearAmount on the view model.
 */
internal class ClearAmountReference(
    private val receiver: TransactionFormViewModel
) : Function0<Unit> {
  public override fun invoke() {
      receiver.onClearAmount()
  }
}
