/*
 * Model for the campaign tab screen; adds nothing to the base model.
 */
package fenlatro.cep.module.main.fgm.study.myCam

import fenlatro.cep.module.base.BaseModel

class MyCamModel : BaseModel(), IMyCamContact.Model {

}
