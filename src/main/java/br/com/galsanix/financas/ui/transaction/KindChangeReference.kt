package br.com.galsanix.financas.ui.transaction

import br.com.galsanix.financas.data.Kind
import kotlin.Unit

/**
 * The kind choice: hands the chosen Kind to onKindChange on the view model.
 */
internal class KindChangeReference(
    private val receiver: TransactionFormViewModel
) : Function1<Kind, Unit> {
  /**
   * The cast holds because receiver is the view model given to the constructor.
   */
  public override fun invoke(p0: Kind) {
      (this.receiver as TransactionFormViewModel).onKindChange(p0)
  }
}
