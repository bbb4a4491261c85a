package fenlatro.cep.push;

import fenlatro.android.commonutilities.utilities.json.JSONConvertor;

/**
 * Static-only factory. The private constructor blocks instantiation.
 */
public class NotifyParamsFactory {
    private NotifyParamsFactory() {
    }

    /**
     * Reads the push's NotifyParams JSON as the payload class of its type. Types without a payload
     * class, and text that is not such JSON, give null.
     */
    public static NotifyParams CreatNotifyParams(NotifyType type, String notifyContext) {
        Class<? extends NotifyParams> cls;
        switch (type) {
            case Message:
                cls = MessageNotifyParams.class;
                break;
            case Exam:
                cls = ExamNotifyParams.class;
                break;
            case FormativeExam:
                cls = FormativeExamNotifyParams.class;
                break;
            case ClassReminder:
                cls = ClassReminderNotifyParams.class;
                break;
            case OACaseFollowup:
                cls = OACaseFollowupNotifyParams.class;
                break;
            case OACaseProcessChange:
                cls = OACaseProcessChangeNotifyParams.class;
                break;
            default:
                return null;
        }
        try {
            return JSONConvertor.ToObject(cls, notifyContext);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
