/*
 * Two choices, DESCRIPTION and CATEGORY, naming which sheet is meant.
 */
package br.com.galsanix.financas.ui.transaction

internal enum class Sheet { DESCRIPTION, CATEGORY }
