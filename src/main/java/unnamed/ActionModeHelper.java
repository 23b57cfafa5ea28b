/*
 * Tracks whether a close is under way, so that destroying the action mode during that close leaves
 * the bar view alone.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeHelper implements ActionModeCallback {
    public final ActionBarContextView actionBarView;
    public int savedMode;
    public boolean closing;

    public ActionModeHelper(ActionBarContextView actionBarView) {
        this.actionBarView = actionBarView;
        closing = false;
    }

    @Override
    public void onDestroyActionMode() {
        // While closing, onFinishClose handles the view instead and resets closing.
        if (!closing) {
            actionBarView.i = null;
            ActionBarContextView.b(actionBarView, savedMode);
        }
    }

    @Override
    public void onStartClose() {
        closing = true;
    }

    @Override
    public void onFinishClose() {
        ActionBarContextView.a(actionBarView);
        closing = false;
    }
}
