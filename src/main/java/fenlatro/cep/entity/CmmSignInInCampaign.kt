package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class CmmSignInInCampaign : EntityBase() {
         var sysID : Int? = null
         var CampaignID : Int? = null
         var ContentInCampaignID : Int? = null
         var ContentScheduleSettingsInCampaignID : Int? = null
         var IsTrainer : Boolean? = null
         var IsLiveSignIn : Boolean? = null
         var SignInUser : Int? = null
         var SignInTime : Date? = null
         var SignInBy : Int? = null
         /**
          * Live and playback each keep a parallel set of fields: file path, verification time,
          * begin time, duration and end time. Changes to one set usually apply to both.
          */
         var LiveVerificationFilePath : String? = null
         var LiveVerificationTime : Date? = null
         var LiveBeginTime : Date? = null
         var LiveDuration : Int? = null
         var LiveEndTime : Date? = null
         var PlaybackVerificationFilePath : String? = null
         var PlaybackVerificationTime : Date? = null
         var PlaybackBeginTime : Date? = null
         var PlaybackDuration : Int? = null
         var PlaybackEndTime : Date? = null
         var CreatedBy : Int? = null
         var CreatedTime : Date? = null
         var UpdatedBy : Int? = null
         var UpdatedTime : Date? = null

    var IsBannedChat : Boolean? = null
}
