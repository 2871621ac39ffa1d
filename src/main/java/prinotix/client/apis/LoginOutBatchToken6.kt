/*
 * Gson TypeToken subclass exposing the star-projected type BaseRsp<*>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LoginOutBatchToken6 : TypeToken<BaseRsp<*>>()
