/*
 * Adds a + operator so combining transformers goes through fold, left side's items first.
 */
@file:JvmName("AdItemTransformerKt")

package com.melnerex.universal.business.ad.x.core

operator fun AdItemTransformer.plus(transformer: AdItemTransformer): AdItemTransformer {
    return AdItemTransformer.fold(this, transformer)
}
