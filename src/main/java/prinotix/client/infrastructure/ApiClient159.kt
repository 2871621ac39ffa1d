/*
 * Captures a nullable list of Report as a Gson runtime type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportSearch : TypeToken<ArrayList<Report>?>()
