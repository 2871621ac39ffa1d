/*
 * Holds the route path string for the web activity.
 */
package com.melnerex.universal.business.constant

const val ROUTE_ACTIVITY_WEB = "/ui/activity/web"
