/*
 * Gson TypeToken that captures BaseRsp<Dictionary<String, String>> so deserialization keeps both
 * type arguments.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.util.Dictionary

class GetAllRspCodePost2DictToken14 : TypeToken<BaseRsp<Dictionary<String,String>>>() {

}
