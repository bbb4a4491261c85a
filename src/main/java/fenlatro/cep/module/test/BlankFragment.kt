/*
 * Declares two string constants that are visible only within this file.
 */
package fenlatro.cep.module.test

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
