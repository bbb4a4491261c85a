/*
 * Study-screen model, with no behaviour beyond BaseModel.
 */
package fenlatro.cep.module.main.fgm.study

import fenlatro.cep.module.base.BaseModel

class StudyModel : BaseModel(), IStudyContact.Model {
}
