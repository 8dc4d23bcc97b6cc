/*
 * Maps a lazy-list index to the content type of the invite at that position in items.
 */
package br.com.galsanix.financas.ui.dashboard

import br.com.galsanix.financas.data.workspace.ReceivedInvite

internal class LazyItemsContentTypeLookup(
    private val contentType: (ReceivedInvite) -> Any?,
    private val items: List<ReceivedInvite>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
