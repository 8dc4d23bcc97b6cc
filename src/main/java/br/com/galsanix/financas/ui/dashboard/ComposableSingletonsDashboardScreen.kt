/*
 * Holds fixed composable lambdas for the dashboard: a centered progress spinner and a "Histórico"
 * section title, both shaped as lazy-list items, plus the text and icon for a logout action and
 * the label for a retry action. Each is a top-level value, so it is created once and the same
 * lambda instance is passed on every recomposition.
 */
package br.com.galsanix.financas.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import br.com.galsanix.financas.R

/**
 * Full width plus Alignment.Center keeps the spinner horizontally centered in its list item, and
 * the 48.dp padding sets the item's height around it.
 */
internal val dashboardLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(48.dp),
        contentAlignment = Alignment.Center
    ) { CircularProgressIndicator() }
}

internal val dashboardHistoryTitleItem: @Composable LazyItemScope.() -> Unit = {
    SectionTitle("Histórico")
}

internal val dashboardLogoutText: @Composable () -> Unit = { Text(text = "Sair da conta") }

/**
 * With a null contentDescription, screen readers treat the icon as decorative.
 */
internal val dashboardLogoutIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_logout), contentDescription = null)
}

/**
 * The RowScope receiver matches the content slot of Material3 buttons.
 */
internal val dashboardRetryText: @Composable RowScope.() -> Unit = { Text(text = "Tentar de novo") }
