/*
 * Exposes the workspace operations with plain arguments such as names, ids, roles and emails, in
 * place of the API's request body types.
 */
package br.com.galsanix.financas.data.workspace

interface WorkspaceRepository {
    suspend fun workspaces(): List<Workspace>
    suspend fun create(name: String): Workspace
    suspend fun rename(id: String, name: String)
    suspend fun delete(id: String)
    suspend fun members(id: String): MembersResponse
    suspend fun changeRole(id: String, userId: String, role: Role)
    suspend fun removeMember(id: String, userId: String)
    /**
     * Returns Unit, although the API's invite call yields a PendingInvite.
     */
    suspend fun invite(id: String, email: String, role: Role)
    suspend fun cancelInvite(id: String, inviteId: String)
    suspend fun receivedInvites(): List<ReceivedInvite>
    suspend fun accept(inviteId: String)
    suspend fun decline(inviteId: String)
}
