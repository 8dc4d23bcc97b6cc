package br.com.galsanix.financas.ui.transaction

import kotlin.Unit

/**
 * Arity 0 and "()V" match save, which takes nothing and returns nothing.
 */
internal class SaveReference(
    private val receiver: TransactionFormViewModel
) : Function0<Unit> {
  public override fun invoke() {
      (this.receiver as TransactionFormViewModel).save()
  }
}
