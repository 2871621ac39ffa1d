/*
 * Subclassing Gson's TypeToken keeps the full BaseRsp<Dictionary<String, String>> generic type at
 * runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.util.Dictionary

class GetAllRspCodePost2DictToken11 : TypeToken<BaseRsp<Dictionary<String,String>>>() {

}
