/*
 * Adds no behaviour of its own; all push handling is inherited from MeizuPushReceiver.
 */
package fenlatro.cep.broadcastreceiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuPushNotificationReceiver extends MeizuPushReceiver {
}
