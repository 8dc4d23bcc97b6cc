package br.com.galsanix.financas.ui.auth

/** Etapas do cadastro em passo a passo. */
enum class RegisterStep { NAME, EMAIL, PASSWORD }
