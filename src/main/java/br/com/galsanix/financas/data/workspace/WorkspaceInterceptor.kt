/*
 * Adds the selected workspace id as the X-Workspace-Id header to each request that passes through
 * the OkHttp client using this interceptor.
 */
package br.com.galsanix.financas.data.workspace

import okhttp3.Interceptor
import okhttp3.Response

/** Injeta o header X-Workspace-Id a partir da seleção ativa. */
class WorkspaceInterceptor(
    private val selection: WorkspaceSelection,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no selection, the request proceeds unchanged and without the header.
        val id = selection.selectedId.value ?: return chain.proceed(chain.request())
        val request = chain.request().newBuilder()
            .header("X-Workspace-Id", id)
            .build()
        return chain.proceed(request)
    }
}
