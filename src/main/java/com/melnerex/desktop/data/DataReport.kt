package com.melnerex.desktop.data

import com.melnerex.universal.extentions.mock

/**
 * Report records of the news area: clicks on an advertising space and reading sessions of an
 * article. Records are kept in order (the latest [MAX_RECORDS]) and each one is passed to the
 * analytics hook as an event.
 */
object DataReport {
    /**
     * Past this count the oldest records are dropped.
     */
    private const val MAX_RECORDS = 200

    sealed class Record {
        data class Advertising(val spaceId: String, val company: String?, val remark: String?, val time: Long) : Record()
        data class NewsRead(val articleId: Long, val enterTime: Long, val duration: Long, val gold: Long) : Record()
    }

    private val records = ArrayList<Record>()

    /** A click on the advertising space [spaceId] of [company]. */
    fun addAdvertisingReportData(spaceId: String, company: String?, remark: String?) {
        // The click time is taken here; reading times come from the caller.
        add(Record.Advertising(spaceId, company, remark, System.currentTimeMillis()))
        mock("report_advertising_$spaceId")
    }

    /** Article [articleId] read from [enterTime] for [duration] ms, earning [gold]. */
    fun addNewsReportData(articleId: Long, enterTime: Long, duration: Long, gold: Long) {
        add(Record.NewsRead(articleId, enterTime, duration, gold))
        mock("report_news_read")
    }

    /**
     * A copy taken under the lock, so callers can iterate while other threads add records.
     */
    fun getRecords(): List<Record> = synchronized(records) { ArrayList(records) }

    private fun add(record: Record) = synchronized(records) {
        records.add(record)
        // Keeps at most MAX_RECORDS: the 201st add removes the first record, leaving 200.
        if (records.size > MAX_RECORDS) records.removeAt(0)
    }
}
