/*
 * Gson type token for BaseRsp<UserBaseInfoRsp>, which parses the parse-failure error object back.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

import com.google.gson.reflect.TypeToken

class QqLoginPost2Token7 : TypeToken<BaseRsp<UserBaseInfoRsp>>()
