package com.melnerex.desktop.module.channel

/**
 * 频道类型
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ChannelType
