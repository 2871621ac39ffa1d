/*
 * Keeps ArrayList<Report>?, element type included, available to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportControllerHelpToCommunitySequence : TypeToken<ArrayList<Report>?>()
