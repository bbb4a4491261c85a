package fenlatro.cep.module.main.fgm.discover

/**
 * Private to this file; any code using this key must live here.
 */
private const val ARG_PARAM1 = "param1"
