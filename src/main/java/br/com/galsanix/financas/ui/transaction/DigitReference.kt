package br.com.galsanix.financas.ui.transaction

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class DigitReference(
    receiver: TransactionFormViewModel
) : FunctionReferenceImpl(1, receiver, TransactionFormViewModel::class.java, "onDigit", "onDigit(I)V",
    0), Function1<Int, Unit> {
  public override fun invoke(i: Int) {
      (this.receiver as TransactionFormViewModel).onDigit(i)
  }
}
