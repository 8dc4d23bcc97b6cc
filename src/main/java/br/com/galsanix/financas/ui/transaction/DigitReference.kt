package br.com.galsanix.financas.ui.transaction

import kotlin.Unit

internal class DigitReference(
    private val receiver: TransactionFormViewModel
) : Function1<Int, Unit> {
  public override fun invoke(i: Int) {
      (this.receiver as TransactionFormViewModel).onDigit(i)
  }
}
