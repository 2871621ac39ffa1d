/*
 * Captures the request type BaseReq<Any> as a TypeToken subclass for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class CompetingPackageCheckConfigPost3Type3 : TypeToken<BaseReq<Any>>()
