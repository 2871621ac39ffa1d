/*
 * Keeps ArrayList<Report>?, with its element type, as a Gson runtime type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientReportSequence : TypeToken<ArrayList<Report>?>()
