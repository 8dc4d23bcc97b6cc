package br.com.galsanix.financas.ui.auth

/** O usuário dispensou o seletor de conta do Google sem escolher. */
class GoogleSignInCancelled : Exception()
