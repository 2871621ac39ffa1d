package com.melnerex.universal.extentions

import androidx.collection.ArrayMap

/** An empty [ArrayMap], the small-map form of mutableMapOf. */
fun <K, V> arrayMapOf(): ArrayMap<K, V> = ArrayMap()
