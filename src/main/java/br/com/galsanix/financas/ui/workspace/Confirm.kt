/*
 * Names the pending confirmation: leaving, deleting, or removing the Member it carries.
 */
package br.com.galsanix.financas.ui.workspace

import br.com.galsanix.financas.data.workspace.Member

internal sealed interface Confirm {
  data object Leave : Confirm
  data object Delete : Confirm
  data class Remove(val member: Member) : Confirm
}
