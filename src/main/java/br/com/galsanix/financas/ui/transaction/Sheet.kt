package br.com.galsanix.financas.ui.transaction

/**
 * Names the two contents a sheet can show: description or category.
 */
private enum class Sheet { DESCRIPTION, CATEGORY }
