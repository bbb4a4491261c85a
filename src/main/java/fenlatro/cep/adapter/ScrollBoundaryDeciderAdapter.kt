/*
 * Open subclass of the library's simple boundary decider that also declares the
 * ScrollBoundaryDecider interface.
 */
package fenlatro.cep.adapter

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider

open class ScrollBoundaryDeciderAdapter : SimpleBoundaryDecider(), ScrollBoundaryDecider
