package fenlatro.cep.module.main

/**
 * Request code that identifies the scan result when it comes back to this activity.
 */
private const val REQUEST_CODE_SCAN = 0x0111
