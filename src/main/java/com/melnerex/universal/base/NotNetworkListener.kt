/*
 * MyTitleBarActivity calls onNoNetwork on subclasses that implement this when a "nonetwork" event
 * arrives.
 */
package com.melnerex.universal.base

interface NotNetworkListener {

    fun onNoNetwork()
}
