/*
 * Maps a lazy-list index to the key computed for the invite at that position.
 */
package br.com.galsanix.financas.ui.dashboard

import br.com.galsanix.financas.data.workspace.ReceivedInvite

internal class LazyItemsKeyLookup(
    private val key: (ReceivedInvite) -> Any,
    private val items: List<ReceivedInvite>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
