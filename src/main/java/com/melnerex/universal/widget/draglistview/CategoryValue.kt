/*
 * Lint annotation that restricts an Int parameter to the three category constants.
 */
package com.melnerex.universal.widget.draglistview

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * BINARY retention keeps the annotation in class files for lint checks but not for runtime
 * reflection.
 */
@Retention(AnnotationRetention.BINARY)
@IntDef(
        Category_News,
        Category_Video,
        Category_Games)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class CategoryValue
