/*
 * Implements the workspace repository on top of the remote api by building any input object and
 * running the matching request through call. Every request therefore shares the same apiCall
 * handling with the injected Json.
 */
package br.com.galsanix.financas.data.workspace

import br.com.galsanix.financas.data.apiCall
import kotlinx.serialization.json.Json

class RemoteWorkspaceRepository(private val api: WorkspaceApi, private val json: Json) : WorkspaceRepository {
    private suspend fun <T> call(block: suspend () -> T): T = apiCall(json, block)
    override suspend fun workspaces(): List<Workspace> = call { api.workspaces() }
    /**
     * Leading and trailing spaces are trimmed from the name before it is sent, so "  Casa " goes
     * out as "Casa"; rename trims the same way.
     */
    override suspend fun create(name: String): Workspace = call { api.create(NameInput(name.trim())) }
    override suspend fun rename(id: String, name: String) = call { api.rename(id, NameInput(name.trim())) }
    override suspend fun delete(id: String) = call { api.delete(id) }
    override suspend fun members(id: String): MembersResponse = call { api.members(id) }
    /**
     * The block body discards whatever api.invite returns, so invite returns Unit; the email is
     * trimmed first.
     */
    override suspend fun invite(id: String, email: String, role: Role) { call { api.invite(id, InviteInput(email.trim(), role)) } }
    override suspend fun cancelInvite(id: String, inviteId: String) = call { api.cancelInvite(id, inviteId) }
    override suspend fun changeRole(id: String, userId: String, role: Role) = call { api.changeRole(id, userId, RoleInput(role)) }
    override suspend fun removeMember(id: String, userId: String) = call { api.removeMember(id, userId) }
    override suspend fun receivedInvites(): List<ReceivedInvite> = call { api.receivedInvites() }
    override suspend fun accept(inviteId: String) = call { api.accept(inviteId) }
    override suspend fun decline(inviteId: String) = call { api.decline(inviteId) }
}
