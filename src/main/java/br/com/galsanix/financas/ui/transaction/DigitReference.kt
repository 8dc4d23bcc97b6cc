/*
 * Wraps the view model so a digit key's (Int) -> Unit calls onDigit.
 */
package br.com.galsanix.financas.ui.transaction

internal class DigitReference(
    private val receiver: TransactionFormViewModel
) : Function1<Int, Unit> {
  public override fun invoke(digit: Int) {
      receiver.onDigit(digit)
  }
}
