/*
 * Reads a colour resource by id through Context.getColor, which needs API 23.
 */
package unnamed;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {}

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
