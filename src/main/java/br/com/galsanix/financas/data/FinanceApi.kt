/*
 * Retrofit endpoint declarations for the finance server: a monthly summary and transaction list,
 * fetching, creating, updating and deleting single transactions, and description lookup.
 */
package br.com.galsanix.financas.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FinanceApi {
    @GET("api/summary")
    suspend fun summary(@Query("month") month: String): Summary

    @GET("api/transactions")
    suspend fun transactions(@Query("month") month: String): List<Transaction>

    @GET("api/transactions/{id}")
    suspend fun transaction(@Path("id") id: String): Transaction

    @POST("api/transactions")
    suspend fun createTransaction(@Body input: TransactionInput): Transaction

    /**
     * Sends the input as the body for the transaction at this id and returns the Transaction the
     * server replies with.
     */
    @PUT("api/transactions/{id}")
    suspend fun updateTransaction(@Path("id") id: String, @Body input: TransactionInput): Transaction

    @DELETE("api/transactions/{id}")
    suspend fun deleteTransaction(@Path("id") id: String)

    /**
     * Returns description strings for the q query parameter.
     */
    @GET("api/descriptions")
    suspend fun descriptions(@Query("q") query: String): List<String>
}
