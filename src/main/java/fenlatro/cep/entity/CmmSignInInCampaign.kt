/*
 * Records one user's sign-in for a campaign's content and schedule setting, with a trainer flag.
 * Live attendance and playback each have their own track: a verification file path and time, a
 * begin and end time, and a duration. All fields are nullable and start null.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmSignInInCampaign : EntityBase() {
         var sysID : Int? = null
         var campaignID : Int? = null
         var contentInCampaignID : Int? = null
         var contentScheduleSettingsInCampaignID : Int? = null
         var isTrainer : Boolean? = null
         var isLiveSignIn : Boolean? = null
         var signInUser : Int? = null
         var signInTime : Date? = null
         var signInBy : Int? = null
         var liveVerificationFilePath : String? = null
         var liveVerificationTime : Date? = null
         var liveBeginTime : Date? = null
         /**
          * This is a plain field, and the class does not derive it from liveBeginTime and
          * liveEndTime, so callers must keep the three consistent.
          */
         var liveDuration : Int? = null
         var liveEndTime : Date? = null
         var playbackVerificationFilePath : String? = null
         var playbackVerificationTime : Date? = null
         var playbackBeginTime : Date? = null
         var playbackDuration : Int? = null
         var playbackEndTime : Date? = null
         var createdBy : Int? = null
         var createdTime : Date? = null
         var updatedBy : Int? = null
         var updatedTime : Date? = null

    var isBannedChat : Boolean? = null
}
