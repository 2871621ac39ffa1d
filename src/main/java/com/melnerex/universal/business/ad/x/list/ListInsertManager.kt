/*
 * Holds one AdLoaderManager and hands out a new InsertConvertor per Inserter, so every convertor
 * made here draws ads from the same loader manager.
 */
package com.melnerex.universal.business.ad.x.list

import com.melnerex.universal.business.ad.x.core.AdLoaderManager

class ListInsertManager private constructor(
    private val manager: AdLoaderManager
){

    companion object {
        fun create(
            manager: AdLoaderManager,
        ) = ListInsertManager(manager)
    }

    fun insert(inserter: Inserter): InsertConvertor = InsertConvertor(
        manager = manager,
        inserter = inserter
    )
}
