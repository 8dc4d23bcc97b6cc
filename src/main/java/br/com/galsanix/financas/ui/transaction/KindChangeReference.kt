package br.com.galsanix.financas.ui.transaction

import br.com.galsanix.financas.data.Kind

/**
 * The kind choice: hands the chosen Kind to onKindChange on the view model.
 */
internal class KindChangeReference(
    private val receiver: TransactionFormViewModel
) : Function1<Kind, Unit> {
  public override fun invoke(kind: Kind) {
      receiver.onKindChange(kind)
  }
}
