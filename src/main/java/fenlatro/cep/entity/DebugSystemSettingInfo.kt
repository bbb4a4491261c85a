/*
 * Holds a web server URL and an image path, both nullable strings.
 */
package fenlatro.cep.entity

class DebugSystemSettingInfo {

     var webServerURL: String? = null
     var serverImagePath: String? = null

}
