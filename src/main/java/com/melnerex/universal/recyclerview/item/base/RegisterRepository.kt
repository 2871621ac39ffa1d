/*
 * Holds Register objects in one shared map keyed by their id.
 */
package com.melnerex.universal.recyclerview.item.base

object RegisterRepository {

    private val map = hashMapOf<String, Register>()


    private fun register(register: Register?) {
        register ?: return
        map[register.id] = register
    }

    fun run(id: String) {
        // Unknown ids are ignored rather than failing.
        map[id]?.run()
    }

    fun remove(id: String) {
        map.remove(id)
    }
}
