/*
 * Gson type token for BaseRsp with a wildcard payload, kept at runtime.
 */
package prinotix.client.apis

public class DoubleOpenBoxPost2Type13 :
        com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<*>>()
