/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which no
 * registry serves: it holds the cache folder and the way cached files are named.
 */
package com.danikula.videocache

import android.content.Context
import java.io.File

fun interface FileNameGenerator {
    fun generate(url: String): String
}

class HttpProxyCacheServer private constructor(
    val cacheRoot: File,
    val fileNameGenerator: FileNameGenerator
) {
    class Builder(context: Context) {
        private var cacheRoot = File(context.applicationContext.cacheDir, "video-cache")
        private var fileNameGenerator = FileNameGenerator { url -> url.hashCode().toString() }

        fun cacheDirectory(file: File?) = apply { if (file != null) cacheRoot = file }

        fun fileNameGenerator(generator: FileNameGenerator) = apply { fileNameGenerator = generator }

        fun build() = HttpProxyCacheServer(cacheRoot, fileNameGenerator)
    }
}
