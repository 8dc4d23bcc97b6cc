/*
 * Covers the Google button on the sign-in screen. The account picker's answer is set in a system
 * property by pickWith before launch and cleared by noAccount after each test. The tests cover
 * three answers: an account, a cancel and no account at all.
 */
package br.com.galsanix.financas

import androidx.compose.ui.test.assertIsEnabled
import br.com.galsanix.financas.stubs.DeviceAccountPicker
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 5: "Entrar com Google" through the device's account picker (its stand-in). */
class GoogleSignInTest : AppTest() {
    private fun pickWith(account: String?) {
        // Null sets nothing, so the property stays cleared by the previous test's @After.
        account?.let { System.setProperty(DeviceAccountPicker.ACCOUNT, it) }
        launch()
        click("Já tenho uma conta")
        click("Entrar com Google")
    }

    @After
    fun noAccount() {
        System.clearProperty(DeviceAccountPicker.ACCOUNT)
    }

    @Test
    fun deviceAccountSignsIn() {
        // nanoTime makes each run's email distinct.
        val email = "duda.${System.nanoTime()}@gmail.com"
        pickWith("Duda Melo <$email>")
        waitFor("Duda Melo", substring = true)
        waitFor("Histórico")
    }

    @Test
    fun dismissingThePickerLeavesTheScreenAsItWas() {
        pickWith("cancel")
        // Lets the cancelled pick settle before the screen is checked.
        compose.waitForIdle()
        waitFor("Entrar com Google").assertIsEnabled()
        // There must be no error text either: cancelling is not treated as a failure.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("Não foi possível", substring = true)).fetchSemanticsNodes().isEmpty())
        waitFor("Entrar na sua conta")
    }

    @Test
    fun noAccountOnTheDeviceIsSaid() {
        pickWith(null)
        waitFor("Nenhuma conta Google encontrada neste aparelho")
    }
}
