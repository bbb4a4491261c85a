/*
 * Integer codes for user kinds; the codes jump from Admin 1 to Community 4.
 */
package fenlatro.cep.entity.enums

enum class UserType (val value: Int)
    {
    Undefined(0),				//	"无"
    Admin(1),					//	"管理员"
    Community(4),				//	"社区"
    }
