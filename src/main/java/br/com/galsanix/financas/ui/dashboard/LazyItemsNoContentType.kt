package br.com.galsanix.financas.ui.dashboard

/**
 * Content-type function that returns null for every item, so no explicit content type.
 */
internal object LazyItemsNoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
