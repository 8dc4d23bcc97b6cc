package br.com.galsanix.financas.ui.common

import br.com.galsanix.financas.data.Kind
import br.com.galsanix.financas.data.Transaction
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Every formatter here uses this locale so month names and currency follow Brazilian Portuguese.
 */
val PT_BR: Locale = Locale.forLanguageTag("pt-BR")

/** [BigDecimal] em vez de Double, para o valor `99999999999` não perder precisão.
 *  NumberFormat separa com espaço "rígido" no pt-BR; trocado por espaço comum. */
fun formatCents(cents: Long): String =
    NumberFormat.getCurrencyInstance(PT_BR)
        .format(BigDecimal.valueOf(cents, 2))
        .replace('\u00a0', ' ')

private val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", PT_BR)

/**
 * Expects ISO yyyy-MM-dd; any other text throws DateTimeParseException.
 */
fun formatDate(isoDate: String): String = LocalDate.parse(isoDate).format(dateFormatter)

fun formatDate(date: LocalDate): String = date.format(dateFormatter)

private val monthFormatter = DateTimeFormatter.ofPattern("MMMM 'de' yyyy", PT_BR)

/** "Julho de 2026" — mês do filtro. */
fun formatMonth(month: YearMonth): String =
    month.format(monthFormatter).replaceFirstChar { it.titlecase(PT_BR) }

private val shortMonthFormatter = DateTimeFormatter.ofPattern("MMMM", PT_BR)

/** "julho" — o nome do mês, sem o ano. */
fun formatMonthName(month: YearMonth): String = month.format(shortMonthFormatter)

/**
 * Weekday and month abbreviations come from the pt-BR locale, and only the first letter is
 * capitalised.
 */
private val dayFormatter = DateTimeFormatter.ofPattern("EEE, d 'de' MMM", PT_BR)

/** Cabeçalho de grupo por data, amigável: "Hoje", "Ontem", ou
 *  "Sex, 17 de jul". [today] tem como padrão a data atual. */
fun formatDayHeader(date: LocalDate, today: LocalDate = LocalDate.now()): String = when (date) {
    // Checked before the formatter, so today and yesterday never reach the weekday pattern.
    today -> "Hoje"
    today.minusDays(1) -> "Ontem"
    else -> date.format(dayFormatter)
        .replaceFirstChar { it.titlecase(PT_BR) }
}

/** Data curta para o card: "Hoje"/"Ontem", e fora desses dois casos a mesma
 *  string de `formatDate`. [today] tem como padrão a data atual, como em
 *  `formatDayHeader`. */
fun formatShortDate(date: LocalDate, today: LocalDate = LocalDate.now()): String = when (date) {
    today -> "Hoje"
    today.minusDays(1) -> "Ontem"
    else -> date.format(dateFormatter)
}

fun Kind.label(): String = if (this == Kind.INCOME) "Receita" else "Despesa"

/** Título para exibição: a descrição, ou o rótulo do tipo quando ela está em branco. */
fun Transaction.title(): String = description.ifBlank { kind.label() }

/**
 * Teto do valor digitado, em centavos. Como ele passa do alcance de Int,
 * cents*10+digit é calculado em Long.
 */
const val MAX_AMOUNT_CENTS: Long = 99_999_999_999L

fun appendDigit(cents: Long, digit: Int): Long {
    require(digit in 0..9)
    // Long is needed here: MAX_AMOUNT_CENTS times ten exceeds Int, e.g. 9_999_999_999 * 10 + 9 =
    // 99_999_999_999.
    val next = cents * 10 + digit
    // An overflowing digit is dropped and the old value kept, so typing past the ceiling does
    // nothing.
    return if (next > MAX_AMOUNT_CENTS) cents else next
}

/**
 * Integer division drops the last digit; 1234 becomes 123, and 0 stays 0.
 */
fun removeDigit(cents: Long): Long = cents / 10
