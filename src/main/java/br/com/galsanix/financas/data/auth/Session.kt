package br.com.galsanix.financas.data.auth

/** Sessão autenticada: tokens + usuário exibido. */
data class Session(
    val accessToken: String,
    val refreshToken: String,
    val userName: String,
    val userEmail: String,
)
