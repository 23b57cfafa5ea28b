// Stand-in for appcompat's ActionBarContextView (appcompat is not served here), with the members
// that unnamed.ActionModeHelper uses.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ActionBarContextView extends View {
    // The pending visibility animation.
    public ViewPropertyAnimator i;

    public ActionBarContextView(Context context) {
        super(context);
    }

    public static void a(ActionBarContextView view) {
        view.setVisibility(VISIBLE);
    }

    public static void b(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
