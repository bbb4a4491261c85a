/*
 * Empty open base class; subclasses inherit java.io.Serializable through it.
 */
package fenlatro.cep.entity.base

import java.io.Serializable

open class EntityBase : Serializable
{
}
