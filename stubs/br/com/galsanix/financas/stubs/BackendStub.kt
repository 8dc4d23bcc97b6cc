// Stand-in for the app's backend, written for runs and tests on this machine: the real server
// can't be had here. Compiled with the tests, never into the app. Serves on 127.0.0.1 the calls of
// AuthApi, FinanceApi and WorkspaceApi from state kept in memory (see BackendState).
package br.com.galsanix.financas.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * HTTP server on 127.0.0.1:[port] (0 = any free port; [port] gives the real one once started).
 * Every request is answered under one lock, so calls from several OkHttp threads are safe.
 */
class BackendStub(port: Int, accessTokenTtlMillis: Long = 15 * 60_000L) {
    private val requestedPort = port
    private val state = BackendState(accessTokenTtlMillis)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server?.address?.port ?: requestedPort

    /** Lifetime of the access tokens issued from now on; 0 makes new ones expire at once. */
    var accessTokenTtlMillis: Long
        get() = state.accessTokenTtlMillis
        set(value) {
            state.accessTokenTtlMillis = value
        }

    fun start(): BackendStub {
        val pool = Executors.newCachedThreadPool { task -> Thread(task, "backend-stub").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0)
        http.createContext("/") { serve(it) }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Push tokens registered by the user with this email. */
    fun devicesOf(email: String): List<String> = state.devicesOf(email)

    /** Password-recovery requests recorded for this email. */
    fun passwordResetsFor(email: String): Int = state.passwordResetsFor(email)

    private fun serve(exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            val request = Request(
                method = exchange.requestMethod.uppercase(),
                segments = uri.rawPath.split('/').filter { it.isNotEmpty() }.map(::decode),
                query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                    decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
                },
                authorization = exchange.requestHeaders.getFirst("Authorization"),
                workspaceId = exchange.requestHeaders.getFirst("X-Workspace-Id"),
                body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            )
            val reply = state.handle(request)
            val bytes = reply.body?.toString()?.toByteArray(Charsets.UTF_8)
            if (bytes == null) {
                exchange.sendResponseHeaders(reply.status, -1)
            } else {
                exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        } finally {
            exchange.close()
        }
    }

    private fun decode(text: String): String = URLDecoder.decode(text, Charsets.UTF_8)

    companion object {
        /**
         * Manual start: port from the system property backend.port (default 18080), token lifetime
         * from backend.accessTokenTtlMillis (default 15 minutes). Blocks until the process ends.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = System.getProperty("backend.port")?.toIntOrNull() ?: 18080
            val ttl = System.getProperty("backend.accessTokenTtlMillis")?.toLongOrNull() ?: (15 * 60_000L)
            val stub = BackendStub(port, ttl).start()
            println("Backend stand-in em http://127.0.0.1:${stub.port}/")
            Thread.currentThread().join()
        }
    }
}
