/*
 * Models a paged list response: a state code, a message and a data block that holds a has-more
 * flag and a list of items. Items can be filled two ways: from server JSON, where Gson's
 * SerializedName maps the capitalized keys and fastjson's JSONField adds an alternate list key, or
 * from a database row map through parseRow. Items compare and hash by code alone, so two items
 * with the same Id count as equal.
 */
package com.yj.kankanzhuan.data.mode

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.wj.ktutils.db.MapRowParser
import java.io.Serializable

class ArtMode {
    /**
     * message :
     * state : 0
     * data : {"adlist":[],"hasNext":false}
     */

    var message: String? = null
    var state: Int = 0
    var data: DataBean? = null

    class DataBean {
        /**
         * Defaults to true, so a response that omits hasNext reads as having more pages.
         */
        var hasNext: Boolean = true

        /**
         * Under fastjson this list is also filled from an "articlelist" key. Gson ignores
         * JSONField and reads only "adlist".
         */
        @JSONField(alternateNames = ["articlelist"])
        var adlist: List<AdlistBean>? = null

        class AdlistBean : MapRowParser<AdlistBean>, Serializable {
            @SerializedName("Title")
            var title: String? = null
            @SerializedName("CoverImg")
            var coverImg: String? = null
            /**
             * The server's "CoverImgs" list lands in icon. parseRow fills the same field from the
             * "icon" column.
             */
            @SerializedName("CoverImgs")
            var icon: List<String>? = null
            @SerializedName("PublishTimeStr")
            var publishTimeStr: String? = null
            @SerializedName("AuthorName")
            var authorName: String? = null
            @SerializedName("AuthorHeaderImgUrl")
            var authorHeaderImgUrl: String? = null
            @SerializedName("DurationStr")
            var durationStr: String? = null
            @SerializedName("ShowSmallImg1")
            var showSmallImg1: String? = null
            @SerializedName("ShowSmallImg2")
            var showSmallImg2: String? = null
            @SerializedName("ShowSmallImg3")
            var showSmallImg3: String? = null
            var shareurl: String? = null
            var shareappurl: String? = null
            var desc: String? = ""
            var contype: Int? = -1
            var price: Double = 0.toDouble()
            var starttime: String? = null
            var status: Int = 0
            @SerializedName("goldEarned")
            var goldEarned: Double = 0.toDouble()
            @SerializedName("ReadCount")
            var readcount: Int = 0
            /**
             * The server "Id" becomes code, the only field used by equals and hashCode.
             */
            @SerializedName("Id")
            var code: String? = null
            var detailurl: String? = null

            var sharecount: Int = 0
            @SerializedName("dailyMaxCount")
            var dailyMaxCount: Int = 0
            @SerializedName("goldRate")
            var goldRate: Double = 0.toDouble()
            @SerializedName("validReadNum")
            var validReadNum: Long = 0
            var count: Int = 0

            var platforms: List<String>? = null
            var label: String? = null
            var timecode: Long? = null
            var content: String? = ""
            /**
             * Only code and pageTitle are required. A missing column fails the !! with
             * NullPointerException, and a non-String value fails the cast. Every other column is
             * set only when it is non-null, so fields without a value keep their initializers, for
             * example desc stays "".
             */
            override fun parseRow(columns: Map<String, *>): ArtMode.DataBean.AdlistBean {
                val adList = AdlistBean()
                adList.code = columns["code"]!! as String
                adList.title = columns["pageTitle"]!! as String
                // list columns are stored as "[a,b,c]"; strip the brackets and split
                if (columns["icon"] != null)
                    // Expects the text form "[x,y]". For "[a.jpg,b.jpg]", the substring drops the
                    // first and last characters to give "a.jpg,b.jpg", and split returns two
                    // elements. Splitting is on a bare comma, so a space after a comma stays at
                    // the start of the next element.
                    adList.icon = (columns["icon"]!! as String).substring(1, (columns["icon"]!! as String).length - 1).split(",")
                if (columns["coverImg"] != null)
                    adList.coverImg = columns["coverImg"]!! as String
                if (columns["publishTimeStr"] != null)
                    adList.publishTimeStr = columns["publishTimeStr"]!! as String
                if (columns["authorName"] != null)
                    adList.authorName = columns["authorName"]!! as String
                if (columns["authorHeaderImgUrl"] != null)
                    adList.authorHeaderImgUrl = columns["authorHeaderImgUrl"]!! as String
                if (columns["durationStr"] != null)
                    adList.durationStr = columns["durationStr"]!! as String
                if (columns["showSmallImg1"] != null)
                    adList.showSmallImg1 = columns["showSmallImg1"]!! as String
                if (columns["showSmallImg2"] != null)
                    adList.showSmallImg2 = columns["showSmallImg2"]!! as String
                if (columns["showSmallImg3"] != null)
                    adList.showSmallImg3 = columns["showSmallImg3"]!! as String
                if (columns["shareurl"] != null)
                    adList.shareurl = columns["shareurl"]!! as String
                if (columns["shareappurl"] != null)
                    adList.shareappurl = columns["shareappurl"]!! as String
                if (columns["desc"] != null)
                    adList.desc = columns["desc"]!! as String
                if (columns["price"] != null)
                    // These three go through toString before parsing, so a stored 3 and a stored
                    // "3" both give 3. Non-numeric text throws NumberFormatException.
                    adList.price = columns["price"]!!.toString().toDouble()
                if (columns["status"] != null)
                    adList.status = columns["status"]!!.toString().toInt()
                if (columns["readcount"] != null)
                    adList.readcount = columns["readcount"]!!.toString().toInt()
                if (columns["detailurl"] != null)
                    adList.detailurl = columns["detailurl"]!! as String
                if (columns["timecode"] != null)
                    // timecode, goldRate, validReadNum and goldEarned are cast directly. The
                    // stored value must already be a Long or Double, or the cast throws
                    // ClassCastException.
                    adList.timecode = columns["timecode"]!! as Long
                if (columns["platforms"] != null)
                    adList.platforms = (columns["platforms"]!! as String).substring(1, (columns["platforms"]!! as String).length - 1).split(",")
                if (columns["goldRate"] != null)
                    adList.goldRate = columns["goldRate"] as Double
                if (columns["validReadNum"] != null)
                    adList.validReadNum = columns["validReadNum"] as Long
                if (columns["goldEarned"] != null)
                    adList.goldEarned = columns["goldEarned"] as Double
                return adList
            }

            override fun equals(obj: Any?): Boolean {
                if (this === obj)
                    return true
                if (javaClass != obj?.javaClass)
                    return false
                // The javaClass check has already returned false for null, so other is non-null
                // from here on.
                val other = obj as AdlistBean?
                if (code == null) {
                    if (other!!.code != null)
                        return false
                } else if (code != other!!.code)
                    return false
                return true
            }

            /**
             * Matches equals: items with equal codes share a hash, and a null code hashes to 0.
             */
            override fun hashCode(): Int {
                return code?.hashCode() ?: 0
            }
        }
    }
}
