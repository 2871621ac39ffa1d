/*
 * Subclassing TypeToken keeps the type BaseRsp<*>, with its wildcard payload, past erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class RunLuckyWheelPost2Type8 : TypeToken<BaseRsp<*>>()
