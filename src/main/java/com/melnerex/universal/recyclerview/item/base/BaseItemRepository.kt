package com.melnerex.universal.recyclerview.item.base

/**
 * Holds only the id the base items' register is found by.
 */
object BaseItemRepository {
    /** The register that adapters run once before they resolve items. */
    const val ID = "base_item_repository"
}
