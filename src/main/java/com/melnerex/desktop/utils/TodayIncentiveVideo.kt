/*
 * Pairs a fixed Date, updateTime, with a count callers can change.
 */
package com.melnerex.desktop.utils

import java.util.Date

data class TodayIncentiveVideo(val updateTime: Date, var count: Int)
