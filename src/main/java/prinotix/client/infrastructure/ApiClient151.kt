/*
 * Captures ArrayList<Report>? so Gson knows the list's element type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpControllerHelpReportSearch : TypeToken<ArrayList<Report>?>()
