/*
 * An empty FileProvider subclass that inherits androidx FileProvider behavior unchanged.
 */
package com.melnerex.universal.business.ad.provider

import androidx.core.content.FileProvider

class ChuanshanjiaFileProvider : FileProvider()
