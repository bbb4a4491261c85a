/*
 * Lists the push notification kinds, each bound to an integer code that payload classes store and
 * that valueOf(int) maps back to the constant.
 */
package fenlatro.cep.push;

public enum NotifyType {
    Undefined(0),
    Message(1),
    Exam(2),
    FormativeExam(3),
    ClassReminder(4),
    OADailySchedule(5),
    OAEmailSend(6),
    OASmsSend(7),
    OACaseFollowup(8),
    OACaseProcessChange(9);

    private int value = 0;

    private NotifyType(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's name-based valueOf with a lookup by code. 0 and any unlisted code, such
     * as 42 or -1, fall through to Undefined, so this method never returns null.
     */
    public static NotifyType valueOf(int code) {
        switch (code) {
            case 1:
                return Message;
            case 2:
                return Exam;
            case 3:
                return FormativeExam;
            case 4:
                return ClassReminder;
            case 5:
                return OADailySchedule;
            case 6:
                return OAEmailSend;
            case 7:
                return OASmsSend;
            case 8:
                return OACaseFollowup;
            case 9:
                return OACaseProcessChange;
            default:
                return Undefined;
        }
    }

    public int value() {
        return this.value;
    }
}
