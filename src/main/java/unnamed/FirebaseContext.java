/*
 * A single shared key for looking up the FirebaseMessaging instance; every caller gets the same
 * object.
 */
package unnamed;

// The app's Firebase instance; it has only the default one.
public final class FirebaseContext {
    private static final FirebaseContext DEFAULT = new FirebaseContext();

    private FirebaseContext() {}

    public static FirebaseContext getInstance() {
        return DEFAULT;
    }
}
