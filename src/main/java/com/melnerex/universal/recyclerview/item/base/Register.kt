package com.melnerex.universal.recyclerview.item.base

/**
 * Work kept in [RegisterRepository] under [id], run when asked for by that id.
 */
interface Register {
    /**
     * The key this work is kept and looked up under in [RegisterRepository].
     */
    val id: String

    fun run()
}
