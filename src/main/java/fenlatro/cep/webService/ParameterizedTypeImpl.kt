package fenlatro.cep.webService

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 运行时构造的泛型类型, 如 HttpResponseMessage<List<User>>
 */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<out Type>) : ParameterizedType {

    constructor(raw: Class<*>, arg: Type) : this(raw, arrayOf(arg))

    override fun getRawType(): Type = raw

    /** A primitive argument (Boolean::class.java is boolean) stands as its boxed class. */
    override fun getActualTypeArguments(): Array<Type> = args.map { (it as? Class<*>)?.kotlin?.javaObjectType ?: it }.toTypedArray()

    override fun getOwnerType(): Type? = null
}
