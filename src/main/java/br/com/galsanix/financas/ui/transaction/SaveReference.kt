package br.com.galsanix.financas.ui.transaction

/**
 * The "Salvar" button: calls save on the view model.
 */
internal class SaveReference(
    private val receiver: TransactionFormViewModel
) : Function0<Unit> {
  public override fun invoke() {
      receiver.save()
  }
}
