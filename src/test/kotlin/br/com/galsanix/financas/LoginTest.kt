/*
 * Walks the welcome, register and sign-in screens as a user would. It checks each form message,
 * the server's error on a wrong password, and that a forgot-password request reaches the backend
 * once. Under the night qualifier it also checks that both auth screens ask for light status bar
 * icons.
 */
package br.com.galsanix.financas

import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.WindowCompat
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Jobs 2, 3 and 4: create an account, sign in, forgot password. */
class LoginTest : AppTest() {
    @Test
    fun createAccountStepByStep() {
        launch()
        click("Começar a usar")
        click("Continuar")
        waitFor("Diga como podemos te chamar")
        field("Nome").performTextInput("Bia Lima")
        click("Continuar")
        field("Email").performTextInput("bia@loja")
        click("Continuar")
        // The address has no dot in its domain and is expected to be refused, which keeps the flow
        // on the email step.
        waitFor("Esse email não parece válido")
        clickIcon("Voltar")
        waitFor("Como podemos te chamar?")
        // Going back must keep the name already typed.
        waitFor("Bia Lima")
        click("Continuar")
        // Replacement clears the refused text. nanoTime keeps the address unused by earlier runs.
        field("Email").performTextReplacement("bia.${System.nanoTime()}@loja.com")
        click("Continuar")
        field("Senha").performTextInput("curta")
        click("Criar conta")
        // "curta" has 5 characters, under the 8 the message asks for.
        waitFor("A senha precisa de pelo menos 8 caracteres")
        // "senha1234" has 9 characters, enough to pass.
        field("Senha").performTextReplacement("senha1234")
        click("Criar conta")
        waitFor("Histórico")
        waitFor("Bia Lima", substring = true)
    }

    @Test
    fun signInStopsAnEmptyPasswordAndShowsTheServersError() {
        val user = newUser("Caio Reis")
        launch()
        click("Já tenho uma conta")
        field("Email").performTextInput(user.email)
        click("Entrar")
        // The test expects this message before any wrong-password answer, which only comes after a
        // password is typed.
        waitFor("Informe sua senha")
        field("Senha").performTextInput("errada123")
        click("Entrar")
        waitFor("Email ou senha incorretos")
        // The correct password from newUser must then sign in and show the user's name.
        field("Senha").performTextReplacement(user.password)
        click("Entrar")
        waitFor("Caio Reis", substring = true)
    }

    @Test
    fun forgotPasswordSendsTheLinkToTheTypedEmail() {
        val user = newUser()
        launch()
        click("Já tenho uma conta")
        field("Email").performTextInput(user.email)
        click("Esqueci minha senha")
        waitFor("Enviamos um link", substring = true)
        // Exactly one reset must be recorded under the typed email.
        assertEquals(1, backend.passwordResetsFor(user.email))
    }

    @Test
    @Config(qualifiers = "night")
    fun signInAndRegisterOnADarkSurfaceGetLightStatusBarIcons() {
        val scenario = launch()
        click("Já tenho uma conta")
        waitFor("Entrar na sua conta")
        // The night qualifier gives a dark surface, so light icons are expected.
        waitForLightStatusBarIcons(scenario)
        clickIcon("Voltar")
        click("Começar a usar")
        click("Continuar")
        waitFor("Diga como podemos te chamar")
        // Registration's first step is checked the same way after going back through the welcome
        // screen.
        waitForLightStatusBarIcons(scenario)
    }

    /** The welcome screen before each of them asks for dark icons, so light ones come from the screen. */
    private fun waitForLightStatusBarIcons(scenario: ActivityScenario<MainActivity>) = compose.waitUntil(10_000) {
        // Starts true, so a check whose callback has not run yet cannot pass.
        // isAppearanceLightStatusBars false means light icons, which is what ends the wait.
        var light = true
        scenario.onActivity { light = WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars }
        !light
    }
}
