/*
 * Serializable object serving as the type-safe navigation key for the dashboard screen.
 */
package br.com.galsanix.financas

import kotlinx.serialization.Serializable

@Serializable
object DashboardRoute
