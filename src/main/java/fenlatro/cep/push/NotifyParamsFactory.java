package fenlatro.cep.push;

/**
 * Static-only factory. The private constructor blocks instantiation.
 */
public class NotifyParamsFactory {
    private NotifyParamsFactory() {
    }

    public static NotifyParams CreatNotifyParams(NotifyType type, String notifyContext) {
        return null;
    }
}
