/*
 * Pairs a members list with invites; decoding leaves invites empty when absent.
 */
package br.com.galsanix.financas.data.workspace

import kotlinx.serialization.Serializable

@Serializable
data class MembersResponse(
    val members: List<Member>,
    val invites: List<PendingInvite> = emptyList(),
)
