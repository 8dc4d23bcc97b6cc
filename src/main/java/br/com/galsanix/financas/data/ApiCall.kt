/*
 * Runs a network call and turns HTTP and I/O failures into FinanceException, preferring the
 * server's JSON error text over a status-code message.
 */
package br.com.galsanix.financas.data

import java.io.IOException

import kotlinx.serialization.json.Json

import retrofit2.HttpException

internal suspend fun <T> apiCall(json: Json, block: suspend () -> T): T =
    try {
        block()
    } catch (e: HttpException) {
        val apiError = e.response()?.errorBody()?.string()?.let {
            // A missing, non-JSON or mismatched body yields null here, so the status-code message
            // is used instead.
            runCatching { json.decodeFromString<ApiError>(it).error }.getOrNull()
        }
        throw FinanceException(apiError ?: "Erro no servidor (${e.code()})", e)
    } catch (e: IOException) {
        throw FinanceException("Não foi possível conectar ao servidor", e)
    }
