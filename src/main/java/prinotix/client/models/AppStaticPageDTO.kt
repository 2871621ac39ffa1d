package prinotix.client.models

/**
 * All three fields are nullable, so callers must handle a missing page.
 */
data class AppStaticPageDTO(val PageKey: String?, val PageName: String?, val DataUrl: String?)
