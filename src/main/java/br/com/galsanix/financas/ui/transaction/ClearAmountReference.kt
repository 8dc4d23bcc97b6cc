package br.com.galsanix.financas.ui.transaction

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 and "()V" match onClearAmount, which takes nothing and returns nothing.
 */
private class ClearAmountReference(
    receiver: TransactionFormViewModel
) : FunctionReferenceImpl(0, receiver, TransactionFormViewModel::class.java, "onClearAmount", "onClearAmount()V", 0),
    Function0<Unit> {
  public override fun invoke() {
      (this.receiver as TransactionFormViewModel).onClearAmount()
  }
}
