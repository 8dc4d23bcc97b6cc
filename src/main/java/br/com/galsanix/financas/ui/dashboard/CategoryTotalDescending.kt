/*
 * Orders category totals by totalCents, largest first; a total of 500 sorts before 120.
 */
package br.com.galsanix.financas.ui.dashboard

import br.com.galsanix.financas.data.CategoryTotal

internal fun CategoryTotalDescending(): Comparator<CategoryTotal> =
    compareByDescending { it.totalCents }
