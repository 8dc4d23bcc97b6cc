/*
 * Declares the Retrofit endpoints for workspaces, their members, invites and device registration,
 * all as suspend calls decoded into the workspace data types. Routes that act inside a workspace
 * carry its id in the path. Received invites are listed without a workspace id, and accept and
 * decline act on the invite id alone.
 */
package br.com.galsanix.financas.data.workspace

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface WorkspaceApi {

    @GET("api/workspaces")
    suspend fun workspaces(): List<Workspace>

    @POST("api/workspaces")
    suspend fun create(@Body input: NameInput): Workspace

    /**
     * Declares no return type, so no updated workspace comes back; the new name appears only after
     * calling workspaces() again.
     */
    @PATCH("api/workspaces/{id}")
    suspend fun rename(@Path("id") id: String, @Body input: NameInput)

    @DELETE("api/workspaces/{id}")
    suspend fun delete(@Path("id") id: String)

    @GET("api/workspaces/{id}/members")
    suspend fun members(@Path("id") id: String): MembersResponse

    @PATCH("api/workspaces/{id}/members/{userId}")
    suspend fun changeRole(
        @Path("id") id: String, @Path("userId") userId: String, @Body input: RoleInput,
    )

    @DELETE("api/workspaces/{id}/members/{userId}")
    suspend fun removeMember(@Path("id") id: String, @Path("userId") userId: String)

    /**
     * Unlike the member calls, this returns the created PendingInvite.
     */
    @POST("api/workspaces/{id}/invites")
    suspend fun invite(@Path("id") id: String, @Body input: InviteInput): PendingInvite

    @DELETE("api/workspaces/{id}/invites/{inviteId}")
    suspend fun cancelInvite(@Path("id") id: String, @Path("inviteId") inviteId: String)

    @GET("api/invites")
    suspend fun receivedInvites(): List<ReceivedInvite>

    @POST("api/invites/{id}/accept")
    suspend fun accept(@Path("id") id: String)

    @POST("api/invites/{id}/decline")
    suspend fun decline(@Path("id") id: String)

    @POST("api/devices")
    suspend fun registerDevice(@Body input: DeviceInput)

    /**
     * Retrofit's DELETE annotation cannot carry a request body, so the generic HTTP form with
     * hasBody = true sends the DeviceInput.
     */
    @HTTP(method = "DELETE", path = "api/devices", hasBody = true)
    suspend fun unregisterDevice(@Body input: DeviceInput)
}
