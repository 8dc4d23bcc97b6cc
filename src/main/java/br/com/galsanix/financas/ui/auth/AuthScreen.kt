package br.com.galsanix.financas.ui.auth

/** Fluxo de autenticação: boas-vindas → login → criação de conta. */
enum class AuthScreen { WELCOME, LOGIN, REGISTER }
