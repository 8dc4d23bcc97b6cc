/*
 * Holds the workspace screen's state: load and busy flags, the loaded workspace with its members
 * and pending invites, error and message text, and a closed flag.
 */
package br.com.galsanix.financas.ui.workspace

import br.com.galsanix.financas.data.workspace.Member
import br.com.galsanix.financas.data.workspace.PendingInvite
import br.com.galsanix.financas.data.workspace.Role
import br.com.galsanix.financas.data.workspace.Workspace

/**
 * The defaults describe the state before any load: loading is true and every list is empty.
 */
data class WorkspaceUiState(
    val loading: Boolean = true,
    val workspace: Workspace? = null,
    val members: List<Member> = emptyList(),
    val invites: List<PendingInvite> = emptyList(),
    val busy: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val closed: Boolean = false,
) {
    /**
     * This is recomputed from the workspace role on each read, and it is false while workspace is
     * still null.
     */
    val isOwner: Boolean get() = workspace?.role == Role.OWNER
}
