/*
 * One menu item. The unselected icon defaults to the selected one, and items start unchecked.
 */
package fenlatro.cep.entity.extra

class MenuEntity(var menuName: String, var menuIconResID: Int, var menuIconUnSelectedResID: Int = menuIconResID, var isChecked: Boolean = false)
