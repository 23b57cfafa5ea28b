/*
 * Wraps a received FCM Bundle. getData builds its map on the first call and reuses it afterwards;
 * the notification field is left for callers to set.
 */
package unnamed;

import android.os.Bundle;
import android.util.ArrayMap;

import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    public ParsedMessage notification;
    private ArrayMap<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    // The sender's data entries: the String extras without FCM's own keys.
    public Map<String, String> getData() {
        if (data == null) {
            data = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Non-String extras are dropped, so an int extra such as count=3 never reaches the
                // map.
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
