/*
 * Captures the wildcard type BaseRsp<*> as a TypeToken subclass for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CompetingPackageCheckConfigPost3Type4 : TypeToken<BaseRsp<*>>()
