/*
 * Records BaseRsp<*> in its generic supertype; the payload's type argument stays a wildcard.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class RunLuckyWheelPost3Type6 : TypeToken<BaseRsp<*>>()
