// Stand-in for Tauri's Android library: hooks that do nothing, events to the host, permissions.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.tauri.annotation.Permission;
import app.tauri.annotation.TauriPlugin;

import java.lang.reflect.Method;
import java.util.function.BiConsumer;

public abstract class Plugin {
    private final Activity activity;
    // Where trigger sends events; the host sets it.
    public BiConsumer<String, JSObject> eventListener = (event, data) -> {};

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    public void load(WebView webView) {}

    public void onNewIntent(Intent intent) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    /**
     * Tauri passes events to the webview's listeners; here only eventListener gets them.
     */
    public void trigger(String event, JSObject data) {
        eventListener.accept(event, data);
    }

    // Asks for the alias's permissions, then calls back as Tauri does once the user has answered.
    public void requestPermissionForAlias(String alias, Invoke invoke, String callbackName) {
        for (Permission permission : getClass().getAnnotation(TauriPlugin.class).permissions()) {
            if (permission.alias().equals(alias)) {
                activity.requestPermissions(permission.strings(), 0);
            }
        }
        try {
            Method callback = getClass().getDeclaredMethod(callbackName, Invoke.class);
            callback.setAccessible(true);
            // This runs at once, not after the user answers as in Tauri.
            callback.invoke(this, invoke);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
