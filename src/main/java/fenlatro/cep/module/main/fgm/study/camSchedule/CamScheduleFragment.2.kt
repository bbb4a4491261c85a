package fenlatro.cep.module.main.fgm.study.camSchedule

/**
 * Top-level private const is file-private, so MyCamFragment can declare the same name.
 */
private const val ARG_PARAM1 = "param1"
