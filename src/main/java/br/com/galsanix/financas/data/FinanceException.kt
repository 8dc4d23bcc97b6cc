/*
 * The single exception type apiCall throws for both server and connection failures.
 */
package br.com.galsanix.financas.data

class FinanceException(message: String, cause: Throwable? = null) : Exception(message, cause)
