package fenlatro.cep.webService.utils

import java.lang.reflect.Field
import fenlatro.android.commonutilities.utilities.Logger
import fenlatro.cep.util.PreferencesUtils
import fenlatro.cep.webService.AccessTokenSoapHeader

class ApiNode {

    companion object {

        fun getResult(namespace: String, param: Map<String, Any?>?, appendUserAccessTokenHeader: Boolean? = true): String {
            val paramsXml = StringBuffer()
            param?.forEach {
                paramsXml.append("<${it.key}>${escapeXml(it.value?.toString() ?: "")}</${it.key}>")
            }
            var userToken = ""
            // A null flag counts as false. With true but no stored header, the envelope simply has
            // no soap:Header.
            if(appendUserAccessTokenHeader == true){
                val headerXML = getAccessTokenSoapHeaderXML()
                if(headerXML != null){
                    userToken = "<soap:Header>${headerXML}</soap:Header>"
                }
            }
            // xml 声明
            val INITIAL_XMLDECL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            // SOAP envelope
            val INITIAL_SOAPENV =
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">$userToken"
            // SOAP body
            val INITIAL_BODY = "<soap:Body>"
            return "$INITIAL_XMLDECL$INITIAL_SOAPENV$INITIAL_BODY<$namespace xmlns=\"http://tempuri.org/\">${paramsXml}</$namespace></soap:Body></soap:Envelope>"
        }

        /**
         * Escapes the five predefined XML entity characters one char at a time, so an existing
         * "&amp;" becomes "&amp;amp;". For example, a<"b" becomes a&lt;&quot;b&quot;.
         */
        private fun escapeXml(text: String): String {
            val sb = StringBuilder(text.length)
            for (c in text) {
                when (c) {
                    '&' -> sb.append("&amp;")
                    '<' -> sb.append("&lt;")
                    '>' -> sb.append("&gt;")
                    '"' -> sb.append("&quot;")
                    '\'' -> sb.append("&apos;")
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }

        private fun getAccessTokenSoapHeaderXML():String?{
            // 登录后保存的AccessTokenSoapHeader
            val accessTokenSoapHeader = PreferencesUtils.getAccessTokenSoapHeader()
            return getAccessTokenSoapHeaderXML(accessTokenSoapHeader)
        }

        /**
         * Walks the class chain from the runtime class up to Object. At each level, a declared
         * field is kept only if the same class declares a method whose lowercased name is "get"
         * plus the lowercased field name, so userId matches getUserId. Fields of subclasses come
         * before those of their superclasses.
         */
        private fun getAccessTokenSoapHeaderXML(header: AccessTokenSoapHeader?):String?{
            if(header == null){
                return null
            }
            val builder = StringBuilder();
            try{
                var clazz = header.javaClass
                // The runtime class's simple name becomes the root element, so an instance of a
                // subclass is written under the subclass's name.
                var rootTagName = clazz.simpleName
                // 保存属性的链表
                val fields = ArrayList<Field>()
                // 收集继承链VO里的所有属性及属性名
                while (clazz != Object::class.java) {// 循环继承链(也可能只有当前类，没有父类)
                    val methodNames: MutableList<String> = ArrayList()
                    // 1.获得当前类的方法
                    val methods = clazz?.declaredMethods
                    methods?.forEach { m ->
                        val methodName = m.name.toLowerCase(/*获取方法名称并小写*/)
                        // 2.判断是否有get方法
                        if (methodName.length > 3 && methodName.startsWith("get") && !methodNames.contains(methodName)
                        ) {
                            methodNames.add(methodName)
                        }
                    }
                    // 再获取当前类的属性，以及是否有get方法
                    clazz?.declaredFields?.forEach { field ->
                        // 3.检查属性有get方法,将有get方法的属性存入链表
                        if (methodNames.contains("get" + field.name.toLowerCase())) {
                            fields.add(field)
                        }
                    }
                    // The cast only satisfies the variable's declared type; the loop ends once the
                    // superclass is Object.
                    clazz = clazz?.superclass as Class<AccessTokenSoapHeader>
                }
                builder.append(String.format("<%s xmlns=\"http://tempuri.org/\">", rootTagName))
                // With no matching fields, the header is an empty root element.
                if(fields.size>0){
                    fields.forEach {
                        // A field that cannot be read is logged and left out, and the remaining
                        // fields are still written.
                        try {
                            it.isAccessible = true
                            val fieldName = it.name
                            // A null value becomes an empty element; for example, a field named
                            // token holding a&b is written as <token>a&amp;b</token>.
                            val fieldValue = escapeXml(it.get(header)?.toString()?:"")
                            builder.append(String.format("<%s>%s</%s>",fieldName, fieldValue, fieldName))
                        }catch ( e:Exception){
                            Logger.getInstance().e(e)
                        }
                    }
                }
                builder.append(String.format("</%s>",rootTagName))
            }catch (e:Exception){
                Logger.getInstance().e(e)
            }
            return builder.toString()
        }
    }


}
