/*
 * Shows the sign-in and sign-up flow as one of three screens, picked by the screen value in the
 * view model's state: a branded welcome page, sign-in, and a stepped account registration.
 * LoginScreen collects LoginViewModel.state and switches screens with a horizontal slide. Every
 * user action goes to the view model, and the UI changes only when the view model emits a new
 * state. The sign-in and registration screens share several pieces: AuthScaffold for the top bar
 * and insets, a scrolling body, BottomActions for the footer, and small field, button and error
 * composables. The Google option appears only when a non-blank web client id is passed in.
 */
package br.com.galsanix.financas.ui.auth

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import br.com.galsanix.financas.R
import br.com.galsanix.financas.ui.common.BrandLogo
import br.com.galsanix.financas.ui.common.StatusBarIcons
import br.com.galsanix.financas.ui.theme.Brand
import br.com.galsanix.financas.ui.theme.FinanceTheme

/**
 * Fluxo de autenticação: boas-vindas, entrar e criar conta (um passo por vez).
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    googleWebClientId: String,
) {
    // Collection is lifecycle-aware, and every branch below reads this one snapshot, so any new
    // emission recomposes whichever screen is showing.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The context is needed to build the Google token request, and it is a key of the remember
    // below, so a new context yields a new callback.
    val context = LocalContext.current

    // A blank client id gives null, and both form screens check for null to leave out the Google
    // button and its divider entirely rather than disabling them.
    val onGoogle: (() -> Unit)? =
        if (googleWebClientId.isBlank()) {
            null
        } else {
            // The lambda is remembered on viewModel, context and client id, so recompositions
            // reuse it. Each click builds a fresh LoginScreenGoogleTokenRequest and passes its
            // invoke reference to loginWithGoogle.
            remember(viewModel, context, googleWebClientId) {
                { viewModel.loginWithGoogle(LoginScreenGoogleTokenRequest(context, googleWebClientId)::invoke) }
            }
        }

    // "Voltar" do celular acompanha o ícone da seta.
    BackHandler(enabled = state.screen != AuthScreen.WELCOME, onBack = { viewModel.back() })

    // The target is only the screen enum, so typing inside a screen never restarts the transition.
    // During the animation, the old and new screens are both composed through this lambda.
    AnimatedContent(
        targetState = state.screen,
        transitionSpec =
            remember {
                {
                    // Any move to LOGIN or REGISTER counts as forward, including switching between
                    // the two; only a return to WELCOME reverses the slide. On a 1080 px wide
                    // screen, forward brings the new screen in from +360 px while the old one
                    // leaves toward −360 px, and going back mirrors both.
                    val forward = targetState != AuthScreen.WELCOME
                    (slideInHorizontally { if (forward) it / 3 else -it / 3 } + fadeIn()) togetherWith
                        (slideOutHorizontally { if (forward) -it / 3 else it / 3 } + fadeOut())
                }
            },
        label = "auth",
    ) { screen ->
        when (screen) {
            // Both welcome actions are remembered per viewModel, so WelcomeScreen gets stable
            // callbacks across recompositions.
            AuthScreen.WELCOME ->
                WelcomeScreen(
                    onStart = remember(viewModel) { LoginScreenStartRegisterAction(viewModel) },
                    onLogin = remember(viewModel) { LoginScreenGoToLoginAction(viewModel) },
                )

            // Both form screens take the whole state and view model and read their own fields,
            // error, message and loading flag from them.
            AuthScreen.LOGIN -> SignInScreen(state, viewModel, onGoogle)
            AuthScreen.REGISTER -> RegisterScreen(state, viewModel, onGoogle)
        }
    }
}

/**
 * Welcome page: a gradient background with translucent rings, an oversized tilted logo, and a
 * headline and two buttons anchored to the bottom. The buttons only call the two callbacks it is
 * given.
 */
@Composable
private fun WelcomeScreen(
    onStart: () -> Unit,
    onLogin: () -> Unit,
) {
    // This is fixed at false, unlike the form screens, which derive it from the luminance of the
    // theme surface; this page paints its own gradient instead of that surface.
    StatusBarIcons(onDarkBackground = false)
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Brand.orange, Brand.orangeDark)))
                .drawBehind {
                    // Aros decorativos translúcidos.
                    val center = Offset(size.width * 0.62f, size.height * 0.36f)
                    // Both rings share one centre at 62% of the width and 36% of the height, with
                    // radii of 62% and 42% of the width. On a 1080 px wide screen the centre sits
                    // at x = 669.6 px and the radii are 669.6 and 453.6 px. They are drawn after
                    // the gradient, so they tint it with 8% white.
                    drawCircle(Color.White.copy(alpha = 0.08f), size.width * 0.62f, center)
                    drawCircle(Color.White.copy(alpha = 0.08f), size.width * 0.42f, center)
                },
    ) {
        // Camaleão deslocado para fora da borda direita, levemente girado.
        Image(
            painter = painterResource(R.drawable.logo_icon_white),
            contentDescription = "Camaleão da Loja Aurora",
            modifier =
                Modifier
                    .size(360.dp)
                    .align(Alignment.TopEnd)
                    .offset(x = 40.dp, y = 120.dp)
                    .rotate(-8f),
        )

        // Only this column applies safe-drawing insets; the Box and image beneath ignore them, so
        // the background and logo extend under the system bars.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BrandLogo(
                logo = R.drawable.logo_horizontal_white,
                height = 44.dp,
                modifier = Modifier.padding(top = 16.dp),
            )

            // The weighted spacer takes all leftover height, which pushes the headline and buttons
            // to the bottom while the brand logo stays at the top.
            Spacer(Modifier.weight(1f))

            // Only the word custos gets the ink colour through its span; the rest of the sentence
            // keeps the white from the color parameter.
            Text(
                text =
                    buildAnnotatedString {
                        append("Com a Loja Aurora, seus ")
                        withStyle(SpanStyle(color = Brand.ink)) { append("custos") }
                        append(" ficam simples e práticos.")
                    },
                color = Color.White,
                style = MaterialTheme.typography.displaySmall,
            )
            Text(
                text = "Receitas, despesas e o caixa da loja num só lugar, do seu jeito.",
                modifier = Modifier.padding(top = 12.dp, bottom = 32.dp),
                color = Color.White.copy(alpha = 0.9f),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Full-width 56 dp button; its 28 dp corner radius is half the height, which gives a
            // pill shape, and the ink container stands out against the orange gradient.
            Button(
                onClick = onStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Brand.ink,
                    contentColor = Color.White,
                ),
            ) {
                Text("Começar a usar", style = MaterialTheme.typography.titleMedium)
            }
            // This is the secondary path into the sign-in screen, drawn as a borderless text
            // button under the main call to action.
            TextButton(
                onClick = onLogin,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .height(52.dp),
            ) {
                Text(
                    text = "Já tenho uma conta",
                    color = Color.White.copy(alpha = 0.92f),
                )
            }
        }
    }
}

// ─── Entrar ──────────────────────────────────────────────────────────────────

@Composable
private fun SignInScreen(
    state: LoginUiState,
    viewModel: LoginViewModel,
    onGoogle: (() -> Unit)?,
) {
    // Icons turn light only when the surface is dark by luminance, matching what the theme produces
    // for the register screen too.
    StatusBarIcons(onDarkBackground = MaterialTheme.colorScheme.surface.luminance() < 0.5f)
    // One requester is created per SignInScreen instance and attached to the password field, so
    // the email field's Next key can move focus there.
    val passwordFocus = remember { FocusRequester() }
    // AuthScaffold runs its content in a ColumnScope, which is what lets the body use weight(1f).
    // The scrolling form takes the leftover height, and the footer stays pinned below it.
    AuthScaffold(onBack = remember(viewModel) { { viewModel.back() } }) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Entrar na sua conta", style = MaterialTheme.typography.headlineMedium)
            Text(
                "Que bom te ver de novo!",
                modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )

            // When Google is available, its button comes first and the divider separates it from
            // the email form; otherwise neither is drawn.
            if (onGoogle != null) {
                // The button is disabled while state.loading is true, like every other action on
                // this screen.
                GoogleButton(
                    label = "Entrar com Google",
                    enabled = !state.loading,
                    onClick = onGoogle,
                )
                OrDivider()
            }

            // Each edit goes up to the view model and comes back through state.email; the field
            // shows a change only once the state updates.
            AuthField(
                value = state.email,
                onValueChange = remember(viewModel) { { viewModel.onEmailChange(it) } },
                label = "Email",
                imeAction = ImeAction.Next,
                onImeAction = { passwordFocus.requestFocus() },
                keyboardType = KeyboardType.Email,
            )

            Spacer(Modifier.height(12.dp))

            // The requester rides in through the modifier, which PasswordField chains before its
            // own fillMaxWidth.
            PasswordField(
                state = state,
                viewModel = viewModel,
                onDone = remember(viewModel) { SignInScreenPasswordDoneAction(viewModel) },
                modifier = Modifier.focusRequester(passwordFocus),
            )

            // The error and the message can both show: the error stays in its fixed-height slot,
            // and the message, when not null, follows it in the primary colour.
            ErrorText(state.error)
            state.message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        }

        BottomActions {
            // The label and the enabled state both follow state.loading, so while loading the
            // button reads Entrando... and ignores taps.
            PrimaryButton(
                text = if (state.loading) "Entrando..." else "Entrar",
                enabled = !state.loading,
                onClick = remember(viewModel) { SignInScreenSubmitAction(viewModel) },
            )
            // forgotPassword takes no arguments here, so whatever email it acts on must come from
            // the view model's own state.
            TextButton(
                onClick = remember(viewModel) { { viewModel.forgotPassword() } },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.loading,
            ) {
                Text("Esqueci minha senha", fontWeight = FontWeight.Bold)
            }
        }
    }
}

// ─── Criar conta: um passo por vez ───────────────────────────────────────────

@Composable
private fun RegisterScreen(
    state: LoginUiState,
    viewModel: LoginViewModel,
    onGoogle: (() -> Unit)?,
) {
    StatusBarIcons(onDarkBackground = MaterialTheme.colorScheme.surface.luminance() < 0.5f)
    // The target is (ordinal + 1) / step count, animated on each change. With the three steps
    // handled below, ordinal 1 targets 2/3 ≈ 0.67 and the last step reaches 1.0, so the bar is
    // never empty.
    val progress by animateFloatAsState(
        targetValue = (state.step.ordinal + 1f) / RegisterStep.entries.size,
        label = "progresso",
    )
    // A single requester is shared by whichever field the current step shows; when the step
    // changes, the new field takes over the attachment.
    val focus = remember { FocusRequester() }

    // A cada passo, o foco vai para o campo do passo atual.
    LaunchedEffect(state.step) { focus.requestFocus() }

    // The progress slot is composed inside the top Row after the back button, so weight(1f) lets
    // the bar fill the rest of that row. The empty drawStopIndicator leaves out the end marker.
    AuthScaffold(
        onBack = remember(viewModel) { { viewModel.back() } },
        progress = {
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 24.dp),
                drawStopIndicator = {},
            )
        },
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This when produces a value, so it must cover every RegisterStep; adding a step means
            // adding a title and hint here and a field branch below.
            val (title, hint) =
                when (state.step) {
                    RegisterStep.NAME -> "Como podemos te chamar?" to "Pode ser o seu nome ou o nome da loja."
                    RegisterStep.EMAIL -> "Qual é o seu email?" to "Você vai usar para entrar e receber convites de outras lojas."
                    RegisterStep.PASSWORD -> "Crie uma senha" to "Guarde bem: é com ela que você entra no app."
                }
            // The counter is 1-based from the ordinal, so with three steps it reads Passo 1 de 3
            // through Passo 3 de 3.
            Text(
                text = "Passo ${state.step.ordinal + 1} de ${RegisterStep.entries.size}",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.labelLarge,
            )
            Text(title, modifier = Modifier.padding(top = 8.dp), style = MaterialTheme.typography.headlineMedium)
            Text(
                hint,
                modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )

            // The Next key on the name and email fields goes through continueField, the same next()
            // call as the Continue button, so validation and step advance behave the same.
            val continueField = remember(viewModel) { RegisterScreenFieldNextAction(viewModel) }
            // The modifier is rebuilt on each composition but always wraps the same remembered
            // requester, and only one field per step receives it.
            val fieldModifier = Modifier.focusRequester(focus)

            when (state.step) {
                RegisterStep.NAME ->
                    AuthField(
                        value = state.name,
                        onValueChange = remember(viewModel) { { viewModel.onNameChange(it) } },
                        label = "Nome",
                        imeAction = ImeAction.Next,
                        onImeAction = continueField,
                        modifier = fieldModifier,
                        capitalization = KeyboardCapitalization.Words,
                    )

                RegisterStep.EMAIL ->
                    AuthField(
                        value = state.email,
                        onValueChange = remember(viewModel) { { viewModel.onEmailChange(it) } },
                        label = "Email",
                        imeAction = ImeAction.Next,
                        onImeAction = continueField,
                        modifier = fieldModifier,
                        keyboardType = KeyboardType.Email,
                    )

                // The password step is the only one with two elements: the input, and the length
                // rule below it.
                RegisterStep.PASSWORD -> {
                    PasswordField(
                        state = state,
                        viewModel = viewModel,
                        onDone = remember(viewModel) { RegisterScreenPasswordDoneAction(viewModel) },
                        modifier = fieldModifier,
                    )
                    // The rule is recomputed from the password length on every keystroke. It only
                    // changes colour; the Continue button's enabled state ignores it.
                    PasswordRule(fulfilled = state.password.length >= MIN_PASSWORD)
                }
            }

            ErrorText(state.error)

            // Google is offered only on the first step, and here it sits below the form, under the
            // divider, unlike on the sign-in screen where it comes above the fields.
            if (state.step == RegisterStep.NAME && onGoogle != null) {
                OrDivider()
                GoogleButton(
                    label = "Continuar com Google",
                    enabled = !state.loading,
                    onClick = onGoogle,
                )
            }
        }

        BottomActions {
            // Loading takes priority over the step when choosing the label. One remembered action
            // object serves every step, and only the text changes to Criar conta on the password
            // step.
            PrimaryButton(
                text =
                    when {
                        state.loading -> "Criando sua conta..."
                        state.step == RegisterStep.PASSWORD -> "Criar conta"
                        else -> "Continuar"
                    },
                enabled = !state.loading,
                onClick = remember(viewModel) { RegisterScreenContinueAction(viewModel) },
            )
            // This switches to sign-in through its own action object and is disabled during
            // loading, like the primary button.
            TextButton(
                onClick = remember(viewModel) { RegisterScreenGoToLoginAction(viewModel) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.loading,
            ) {
                Text("Já tenho uma conta", fontWeight = FontWeight.Bold)
            }
        }
    }
}

// ─── Peças comuns ─────────────────────────────────────────────────────────────

/**
 * Estrutura comum das telas de autenticação: barra com voltar (e progresso
 * opcional), respeitando as barras do sistema e o teclado.
 */
@Composable
private fun AuthScaffold(
    onBack: () -> Unit,
    progress: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The Surface paints the theme surface colour, the same colour the form screens test for
    // luminance, and sets the default content colour for the text inside.
    Surface(
        color = MaterialTheme.colorScheme.surface,
    ) {
        // The two padding modifiers keep everything clear of the system bars, display cutouts and
        // on-screen keyboard, so the footer buttons stay visible while typing.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The back button always calls the onBack it was given. Both callers pass
                // viewModel.back, the same call the system back handler makes.
                IconButton(onClick = onBack) { ComposableSingletonsLoginScreen.backIcon() }
                // The progress slot is invoked with this Row as receiver, so the caller's content
                // can use RowScope modifiers such as weight; when it is null, the row holds only
                // the back button.
                progress?.invoke(this)
            }
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

/** Rodapé comum com os botões de ação. */
@Composable
private fun BottomActions(content: @Composable () -> Unit) {
    // The footer is a plain full-width column; it stays at the bottom only because the body above
    // it takes weight(1f).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/**
 * Full-width 56 dp primary button with a 28 dp corner radius, half its height, so the ends are
 * fully rounded.
 */
@Composable
private fun PrimaryButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(28.dp),
    ) {
        Text(text, style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * Single-line outlined field whose keyboard action key runs onImeAction whether imeAction is Next
 * or Done. Both handlers are wired, so callers can pick the key without changing the callback.
 */
@Composable
private fun AuthField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // The caller's modifier comes first in the chain, so attachments such as a focus requester
    // apply to the field itself.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        keyboardOptions =
            KeyboardOptions(
                capitalization = capitalization,
                keyboardType = keyboardType,
                imeAction = imeAction,
            ),
        keyboardActions = KeyboardActions(onDone = { onImeAction() }, onNext = { onImeAction() }),
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
    )
}

/**
 * Password input that reads its text and visibility from state and writes back through the view
 * model. The eye icon toggles visibility, and the Done key runs onDone.
 */
@Composable
private fun PasswordField(
    state: LoginUiState,
    viewModel: LoginViewModel,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        value = state.password,
        onValueChange = remember(viewModel) { viewModel::onPasswordChange },
        modifier = modifier.fillMaxWidth(),
        label = ComposableSingletonsLoginScreen.passwordLabel,
        trailingIcon = {
            IconButton(onClick = remember(viewModel) { PasswordFieldToggleVisibilityAction(viewModel) }) {
                Icon(
                    painter =
                        painterResource(
                            if (state.passwordVisible) {
                                R.drawable.ic_visibility_off
                            } else {
                                R.drawable.ic_visibility
                            },
                        ),
                    contentDescription = if (state.passwordVisible) "Esconder senha" else "Mostrar senha",
                )
            }
        },
        visualTransformation =
            if (state.passwordVisible) {
                VisualTransformation.None
            } else {
                // Masking only changes what is drawn; state.password always holds the real
                // characters.
                PasswordVisualTransformation()
            },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
    )
}

/**
 * Rule row whose icon and text both switch between the theme's income colour and neutral colours.
 * The icon has no content description because the text next to it already states the rule.
 */
@Composable
private fun PasswordRule(fulfilled: Boolean) {
    Row(
        modifier = Modifier.padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (fulfilled) FinanceTheme.colors.income else MaterialTheme.colorScheme.outline,
        )
        Text(
            text = "8 caracteres ou mais",
            modifier = Modifier.padding(start = 8.dp),
            color = if (fulfilled) FinanceTheme.colors.income else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Outlined button of fixed 52 dp height showing only its label; the caller decides enabled from
 * the loading flag.
 */
@Composable
private fun GoogleButton(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(28.dp),
    ) {
        Text(label)
    }
}

/**
 * Both dividers carry weight(1f), so they split the width left after the label evenly on each side
 * of it.
 */
@Composable
private fun OrDivider() {
    Row(
        modifier = Modifier.padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        HorizontalDivider(modifier = Modifier.weight(1f))
        Text(
            "  ou  ",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        HorizontalDivider(modifier = Modifier.weight(1f))
    }
}

/** Área de erro com altura fixa. */
@Composable
private fun ErrorText(error: String?) {
    // The 20 dp height is reserved even when error is null, so the fields and buttons don't move
    // when an error appears or clears.
    Box(modifier = Modifier.padding(top = 12.dp).height(20.dp), contentAlignment = Alignment.TopStart) {
        if (error != null) {
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
