/*
 * Gson TypeToken subclass holding the nullable Report type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientHelpReportControllerHelpToCommunity : TypeToken<Report?>()
