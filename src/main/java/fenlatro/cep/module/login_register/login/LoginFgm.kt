package fenlatro.cep.module.login_register.login

/**
 * Key for passing on the login result; the value equals the name.
 */
const val KEY_LOGIN_RESULT_DATA = "KEY_LOGIN_RESULT_DATA"
