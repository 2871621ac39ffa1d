/*
 * Models a response envelope with a status code, a message, a success flag and a timestamp. Its
 * busParam is a list of banner entries, each with an ordering number, a link URL, an image URL and
 * a title.
 */
package com.yj.kankanzhuan.data.mode

class BannerMode {
    /**
     * code : 0
     * msg : 返回成功
     * isSuccess : true
     * rspTime : 1563356969961
     * busParam : [{"orderBy":1,"linkUrl":"","imageUrl":"","title":""}]
     */

    var code: String? = null
    var msg: String? = null
    var isIsSuccess: Boolean = false
    var rspTime: String? = null
    var busParam: List<BusParamBean>? = null

    class BusParamBean {
        /**
         * orderBy : 1
         * linkUrl :
         * imageUrl :
         * title :
         */
        var orderBy: Int = 0
        var linkUrl: String? = null
        var imageUrl: String? = null
        var title: String? = null
    }
}
