package br.com.galsanix.financas.ui.dashboard

/**
 * Key function that returns null for every item, so no explicit key.
 */
internal object LazyItemsNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
