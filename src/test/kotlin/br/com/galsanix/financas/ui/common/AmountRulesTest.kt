/*
 * Pins the keypad arithmetic: appendDigit adds a digit at the end up to MAX_AMOUNT_CENTS,
 * removeDigit drops the last one, and formatCents writes reais.
 */
package br.com.galsanix.financas.ui.common

import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the form's keypad rests on. */
class AmountRulesTest {
    @Test
    fun keypadDigitsStopAtTheCeilingAndBackspaceDropsTheLast() {
        assertEquals(1_234L, appendDigit(123, 4))
        assertEquals(MAX_AMOUNT_CENTS, appendDigit(9_999_999_999L, 9))
        // The ceiling is 99,999,999,999 cents. The line above reaches it exactly; this one would
        // pass it, so it stays at the ceiling.
        assertEquals(MAX_AMOUNT_CENTS, appendDigit(MAX_AMOUNT_CENTS, 1))
        assertEquals(123L, removeDigit(1_234))
        assertEquals(0L, removeDigit(0))
        assertEquals("R$ 1.234,56", formatCents(123_456))
        assertEquals("R$ 999.999.999,99", formatCents(MAX_AMOUNT_CENTS))
    }
}
