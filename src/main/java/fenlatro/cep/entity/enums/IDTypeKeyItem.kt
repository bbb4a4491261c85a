package fenlatro.cep.entity.enums

/**
 * String codes "0" to "3"; Undefined "0" means no ID type.
 */
enum class IDTypeKeyItem(val value: String)
{
    Undefined("0"),
//    "无"
    IDCard("1"),
//    "身份证"
    HongKongOrMacaoPassport("2"),
//    "港澳通行证"
    Passport("3"),
//    "护照"
}
