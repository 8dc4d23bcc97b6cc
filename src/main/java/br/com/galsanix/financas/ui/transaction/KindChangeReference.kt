package br.com.galsanix.financas.ui.transaction

import br.com.galsanix.financas.data.Kind
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 1 and the descriptor must match onKindChange(Kind): one Kind in, void (V) out.
 */
private class KindChangeReference(
    receiver: TransactionFormViewModel
) : FunctionReferenceImpl(1, receiver, TransactionFormViewModel::class.java, "onKindChange", "onKindChange(Lbr/com/galsanix/financas/data/Kind;)V", 0),
    Function1<Kind, Unit> {
  /**
   * The cast holds because receiver is the view model given to the constructor.
   */
  public override fun invoke(p0: Kind) {
      (this.receiver as TransactionFormViewModel).onKindChange(p0)
  }
}
