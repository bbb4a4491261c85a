package fenlatro.cep.module.main.fgm.msg.systemNotice.communityAssistant
