/*
 * Reads notification fields and the notification flag from an FCM message Bundle, for
 * ParsedMessage and for deciding whether a message has a notification part.
 */
package unnamed;

import android.os.Bundle;

// Reads an FCM message's notification part: "gcm.n.*", or "gcm.notification.*" from older senders.
public final class MessageParser {
    private final Bundle bundle;

    public MessageParser(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * True only when "e" is exactly "1" under either prefix; a missing field gives false.
     */
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(new MessageParser(bundle).getString("e"));
    }

    public String getString(String field) {
        String value = bundle.getString("gcm.n." + field);
        // When both keys are present the short one wins; when neither is, the result is null.
        return value != null ? value : bundle.getString("gcm.notification." + field);
    }
}
