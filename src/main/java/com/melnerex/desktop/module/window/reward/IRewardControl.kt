/*
 * Declares the two lifecycle calls a reward controller exposes: start and destroy.
 */
package com.melnerex.desktop.module.window.reward

interface IRewardControl {
    fun destroy()
    fun start()
}
