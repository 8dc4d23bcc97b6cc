package br.com.galsanix.financas.ui.transaction

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 and "()V" match save, which takes nothing and returns nothing.
 */
private class SaveReference(
    receiver: TransactionFormViewModel
) : FunctionReferenceImpl(0, receiver, TransactionFormViewModel::class.java, "save", "save()V", 0),
    Function0<Unit> {
  public override fun invoke() {
      (this.receiver as TransactionFormViewModel).save()
  }
}
