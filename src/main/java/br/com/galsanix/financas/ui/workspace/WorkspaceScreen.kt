/*
 * Shows one workspace's members and pending invites from the view model's state and sends every
 * owner or member action back to the view model. Three local states decide which dialog is open:
 * the rename text, the invite flag and the pending Confirm. Each dialog clears its own state right
 * after calling the view model, so results come back only through state: closed triggers onBack,
 * and error or message shows in the snackbar. While state.busy is true the action buttons are
 * disabled. The owner gets management controls, and roles can only be set to those in assignable.
 */
package br.com.galsanix.financas.ui.workspace

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role as SemanticsRole
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import br.com.galsanix.financas.R
import br.com.galsanix.financas.data.workspace.Member
import br.com.galsanix.financas.data.workspace.PendingInvite
import br.com.galsanix.financas.data.workspace.Role
import br.com.galsanix.financas.ui.theme.FinanceTheme

/** Papéis que o dono pode dar a um membro ou convite. */
private val assignable = listOf(Role.EDITOR, Role.VIEWER)

/**
 * Tela de um perfil: membros, convites pendentes e as ações do dono (renomear, convidar, mudar
 * papel, remover, excluir) ou do membro (sair).
 */
@Composable
fun WorkspaceScreen(vm: WorkspaceViewModel, onBack: () -> Unit) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // updates that arrive in the background show up on return.
    val state by vm.state.collectAsStateWithLifecycle()
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbar = remember { SnackbarHostState() }
    // null = diálogo fechado; senão, o nome sendo editado.
    var renaming by remember { mutableStateOf<String?>(null) }
    var inviting by remember { mutableStateOf(false) }
    // Holds the destructive action waiting for confirmation. Remove carries its member, so the
    // dialog title and the removeMember call name the same person even if the list changes
    // meanwhile.
    var confirm by remember { mutableStateOf<Confirm?>(null) }

    // Depois de sair ou excluir, a tela volta sozinha.
    LaunchedEffect(state.closed) { if (state.closed) onBack() }
    // Consumed only after the snackbar goes away: consuming first would change the keys and cancel
    // the snackbar at once.
    LaunchedEffect(state.message, state.error) {
        // Error wins when both are set. For example, error "x" with message "y" shows only "x"
        // before consumeMessage. With both null the effect ends without showing anything.
        val text = state.error ?: state.message ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or times out, which is what delays
        // consumeMessage.
        snackbar.showSnackbar(text)
        vm.consumeMessage()
    }

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack, content = ComposableSingletons.arrowBackIcon)
                // Blank while workspace is null, for example before the first load.
                Text(
                    state.workspace?.name ?: "",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (state.isOwner) {
                    // Seeds the dialog with the current name. A non-null renaming is what makes
                    // the rename dialog appear.
                    IconButton(
                        onClick = { renaming = state.workspace?.name ?: "" },
                        enabled = !state.busy,
                        content = ComposableSingletons.editIcon,
                    )
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        if (state.loading) {
            // While loading, the whole body is replaced by a centered spinner; the top bar stays.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                SectionTitle("Membros")
                // key(m.userId) ties each row's remembered state, such as the RoleSelector's open
                // flag, to that member. Without it, removing a member could hand its open menu to
                // the next row.
                state.members.forEach { m ->
                    key(m.userId) {
                        // manage is false on the OWNER row and on every row for non-owners. The
                        // owner's own role therefore can never be changed or removed here.
                        MemberRow(
                            member = m,
                            manage = state.isOwner && m.role != Role.OWNER,
                            enabled = !state.busy,
                            onRole = { vm.changeRole(m, it) },
                            onRemove = { confirm = Confirm.Remove(m) },
                        )
                    }
                }
                // The section and its title are hidden when there are no invites. Invite rows are
                // not keyed because InviteRow remembers nothing.
                if (state.invites.isNotEmpty()) {
                    SectionTitle("Convites pendentes")
                    state.invites.forEach { inv ->
                        InviteRow(inv, manage = state.isOwner, enabled = !state.busy) { vm.cancelInvite(inv) }
                    }
                }
                Spacer(Modifier.height(24.dp))
                // The same red outline colors serve both the delete button and the leave button.
                val danger = ButtonDefaults.outlinedButtonColors(contentColor = FinanceTheme.colors.expense)
                // The owner gets invite and delete. A non-owner gets leave only once workspace is
                // loaded, so with workspace null neither button shows.
                if (state.isOwner) {
                    Button(
                        onClick = { inviting = true },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.busy,
                        content = ComposableSingletons.inviteMailIcon,
                    )
                    Spacer(Modifier.height(8.dp))
                    OutlinedButton(
                        onClick = { confirm = Confirm.Delete },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.busy,
                        colors = danger,
                    ) { Text("Excluir perfil") }
                } else if (state.workspace != null) {
                    OutlinedButton(
                        onClick = { confirm = Confirm.Leave },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.busy,
                        colors = danger,
                    ) { Text("Sair do perfil") }
                }
            }
        }
    }

    // The typed text lives in renaming itself, so dismissing discards it. Save trims it and stays
    // disabled for blank input. For example, "   " is refused, and "  Casa " is saved as "Casa".
    renaming?.let { name ->
        AlertDialog(
            onDismissRequest = { renaming = null },
            title = { Text("Renomear perfil") },
            text = {
                OutlinedTextField(
                    value = name,
                    onValueChange = { renaming = it },
                    label = { Text("Nome") },
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        vm.rename(name.trim())
                        renaming = null
                    },
                    enabled = name.isNotBlank() && !state.busy,
                ) { Text("Salvar") }
            },
            dismissButton = { TextButton(onClick = { renaming = null }, content = ComposableSingletons.cancelButton) },
        )
    }

    // The dialog closes on Convidar; a bad email comes back as state.error in the snackbar.
    if (inviting) {
        // Composed only while inviting is true, so its remembered email and role start fresh each
        // time it opens.
        InviteDialog(
            enabled = !state.busy,
            onInvite = { email, role ->
                vm.invite(email, role)
                inviting = false
            },
            onDismiss = { inviting = false },
        )
    }

    // Shared by all three confirm dialogs as the cancel action.
    val dismiss = { confirm = null }
    // Binding confirm to c lets the Remove branch smart-cast and read c.member.
    when (val c = confirm) {
        is Confirm.Remove ->
            ConfirmDialog(
                title = "Remover ${c.member.name}?",
                text = null,
                enabled = !state.busy,
                onConfirm = {
                    vm.removeMember(c.member)
                    confirm = null
                },
                onDismiss = dismiss,
                dismissContent = ComposableSingletons.cancelRemoveButton,
            ) { ComposableSingletons.removeFromProfileText() }

        // Delete and Leave keep ConfirmDialog's default cancel content; only Remove passes its
        // own.
        Confirm.Delete ->
            ConfirmDialog(
                title = "Excluir perfil?",
                text = "Todos os lançamentos deste perfil serão apagados.",
                enabled = !state.busy,
                onConfirm = {
                    vm.delete()
                    confirm = null
                },
                onDismiss = dismiss,
            ) { Text("Excluir", color = FinanceTheme.colors.expense) }

        Confirm.Leave ->
            ConfirmDialog(
                title = "Sair do perfil?",
                text = null,
                enabled = !state.busy,
                onConfirm = {
                    vm.leave()
                    confirm = null
                },
                onDismiss = dismiss,
            ) { Text("Sair", color = FinanceTheme.colors.expense) }

        // With nothing pending, no dialog is composed.
        null -> Unit
    }
}

@Composable
private fun SectionTitle(text: String) {
    // Extra top padding separates each section from the rows above it.
    Text(text, modifier = Modifier.padding(top = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun MemberRow(
    member: Member,
    manage: Boolean,
    enabled: Boolean,
    onRole: (Role) -> Unit,
    onRemove: () -> Unit,
) {
    // The name column takes weight 1f, so the role control and delete icon keep their own width at
    // the row's end.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(member.name, style = MaterialTheme.typography.bodyLarge)
            Text(
                member.email,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (manage) {
            // Picking a role calls onRole, which goes straight to vm.changeRole with this row's
            // member.
            RoleSelector(member.role, enabled, onRole)
            IconButton(onClick = onRemove, enabled = enabled) {
                Icon(painterResource(R.drawable.ic_delete), contentDescription = "Remover ${member.name}")
            }
        } else {
            RoleLabel(member.role)
        }
    }
}

/** Botão com o papel atual que abre o menu com os papéis possíveis. */
@Composable
private fun RoleSelector(current: Role, enabled: Boolean, onChange: (Role) -> Unit) {
    // Each selector keeps its own open flag, so menus on different rows open independently.
    var open by remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open = true }, enabled = enabled) {
            Text(current.label)
            Icon(painterResource(R.drawable.ic_expand_more), contentDescription = null, modifier = Modifier.size(18.dp))
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Only assignable roles are offered. Choosing the current role just closes the menu
            // without calling onChange, so no redundant change reaches the view model.
            assignable.forEach { r ->
                DropdownMenuItem(
                    text = { Text(r.label) },
                    onClick = {
                        open = false
                        if (r != current) onChange(r)
                    },
                )
            }
        }
    }
}

@Composable
private fun RoleLabel(role: Role) {
    // Read-only role text, used for the owner row, for rows seen by non-owners and under each
    // invite email.
    Text(role.label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
}

@Composable
private fun InviteRow(invite: PendingInvite, manage: Boolean, enabled: Boolean, onCancel: () -> Unit) {
    // Same layout as MemberRow, with the email as the main line and the invited role beneath it.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(invite.email, style = MaterialTheme.typography.bodyLarge)
            RoleLabel(invite.role)
        }
        // Only the owner can cancel; other users see invites without a control.
        if (manage) {
            IconButton(onClick = onCancel, enabled = enabled) {
                Icon(painterResource(R.drawable.ic_close), contentDescription = "Cancelar convite para ${invite.email}")
            }
        }
    }
}

@Composable
private fun InviteDialog(enabled: Boolean, onInvite: (String, Role) -> Unit, onDismiss: () -> Unit) {
    var email by remember { mutableStateOf("") }
    // Starts on EDITOR, the first entry of assignable, so a role is always selected when Convidar
    // is tapped.
    var chosen by remember { mutableStateOf(Role.EDITOR) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletons.inviteEmailText,
        text = {
            Column {
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = ComposableSingletons.emailLabelText,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                )
                Spacer(Modifier.height(8.dp))
                // Each row is selectable as a whole with the RadioButton role. The radio itself
                // therefore gets onClick null and adds no separate touch target.
                assignable.forEach { r ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(selected = chosen == r, role = SemanticsRole.RadioButton) { chosen = r }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Selection is shown by comparing with chosen, so exactly one of the
                        // assignable rows is marked.
                        RadioButton(selected = chosen == r, onClick = null)
                        Text(r.label, Modifier.padding(start = 8.dp))
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onInvite(email, chosen) }, enabled = enabled, content = ComposableSingletons.inviteButton)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletons.cancelInviteButton) },
    )
}

@Composable
private fun ConfirmDialog(
    title: String,
    text: String?,
    enabled: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissContent: @Composable RowScope.() -> Unit = ComposableSingletons.cancelButton,
    confirmContent: @Composable RowScope.() -> Unit,
) {
    // A null text drops the body slot instead of showing an empty Text. Only the confirm button
    // follows enabled; cancel and outside dismissal stay available while busy.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = if (text != null) { { Text(text) } } else null,
        confirmButton = { TextButton(onClick = onConfirm, enabled = enabled, content = confirmContent) },
        dismissButton = { TextButton(onClick = onDismiss, content = dismissContent) },
    )
}
