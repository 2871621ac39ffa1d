/*
 * Integer channel category codes; Category_Games, 3, equals the other two OR-ed together.
 */
package com.melnerex.universal.widget.draglistview

const val Category_News = 1
const val Category_Video = 1 shl 1
const val Category_Games = 3
