/*
 * Fixed composable text lambdas for workspace UI: a name placeholder plus cancel, decline and
 * accept labels, the last three with a RowScope receiver to fit button content slots.
 */
package br.com.galsanix.financas.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The plain () -> Unit type matches a text field's placeholder slot.
 */
internal val workspaceNamePlaceholder: @Composable () -> Unit = { Text(text = "Ex.: Loja 2") }

internal val workspaceCancelText: @Composable RowScope.() -> Unit = { Text(text = "Cancelar") }

internal val workspaceDeclineText: @Composable RowScope.() -> Unit = { Text(text = "Recusar") }

internal val workspaceAcceptText: @Composable RowScope.() -> Unit = { Text(text = "Aceitar") }
