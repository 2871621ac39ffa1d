package com.yj.kankanzhuan.data.mode

/**
 * Login or user-info response. busParam is an object here, while BaseMode reads it as a String.
 */
class BaseInfo {
    /**
     * code : 0
     * msg : 返回成功
     * isSuccess : true
     * reqId : null
     * rspTime : 1563326684667
     * busParam : {"id":0,"channelId":0,"invitationCode":"<invitation-code>","appId":0,"parentUserId":0,"userPhone":"null","userSex":"男","nickName":"null","userHead":"","registerTime":"2018-11-22T01:02:14.856993","authToken":"<auth-token>","state":"<state>","pushRegistrationId":"null"}
     */

    var code: String? = null
    var msg: String? = null
    var isIsSuccess: Boolean = false
    var reqId: String? = null
    var rspTime: String? = null
    var busParam: BusParamBean? = null

    class BusParamBean {
        /**
         * id : 0
         * channelId : 0
         * invitationCode : <invitation-code>
         * appId : 0
         * parentUserId : 0
         * userPhone : null
         * userSex : 男
         * nickName : null
         * userHead :
         * registerTime : 2018-11-22T01:02:14.856993
         * authToken : <auth-token>
         * state : <state>
         * pushRegistrationId : null
         */

        var id: Int = 0
        var channelId: Int = 0
        var invitationCode: String? = null
        var appId: Int = 0
        var parentUserId: Int = 0
        /**
         * The sample shows the text "null" rather than JSON null, so a non-null value may still
         * mean "absent".
         */
        var userPhone: String? = null
        var userSex: String? = null
        var nickName: String? = null
        var userHead: String? = null
        /**
         * Kept as a raw ISO-like string with microseconds, for example 2018-11-22T01:02:14.856993.
         * It is not parsed.
         */
        var registerTime: String? = null
        var authToken: String? = null
        var state: String? = null
        var pushRegistrationId: String? = null
    }
}
