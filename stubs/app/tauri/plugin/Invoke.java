// Stand-in for Tauri's Android library: hands a command's answer, data or error, to the host.
package app.tauri.plugin;

import java.util.function.BiConsumer;

public class Invoke {
    private final BiConsumer<JSObject, String> host;

    public Invoke(BiConsumer<JSObject, String> host) {
        this.host = host;
    }

    /**
     * Tauri sends this to the webview; here it goes to the given callback.
     */
    public void resolve(JSObject data) {
        host.accept(data, null);
    }

    public void reject(String message) {
        host.accept(null, message);
    }
}
