/*
 * Holds a compile-time key string constant, inlined at each use site.
 */
package com.melnerex.client2.infrastructure

public const val ENCRYPTKEY : String = "ENCRYPT_KEY_PLACEHOLDER";
