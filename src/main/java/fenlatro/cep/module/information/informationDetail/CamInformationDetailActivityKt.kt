/*
 * Bundle key used by startAty to store the item and by initView to read it.
 */
package fenlatro.cep.module.information.informationDetail

const val KEY_CMM_INFORMATION_IN_CAMPAIGN = "CmmInformationInCampaignVirtual"
