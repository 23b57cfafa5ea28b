/*
 * Checks the helpers under Robolectric. ActionModeHelper resets its view on destroy only when no
 * close is in progress. Insets builders keep system and stable insets, including when copied from
 * built insets. Bar contrast flags are set on the window. The notification delegate is set to a
 * fixed package and then cleared.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.widget.ActionBarContextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void actionModeHelperResetsTheViewOnlyOutsideAClose() {
        ActionBarContextView view = new ActionBarContextView(RuntimeEnvironment.getApplication());
        ActionModeHelper helper = new ActionModeHelper(view);
        helper.savedMode = View.GONE;
        // With savedMode GONE and an animator in i, a destroy outside a close clears i and applies
        // GONE.
        view.i = view.animate();
        helper.onDestroyActionMode();
        assertNull(view.i);
        assertEquals(View.GONE, view.getVisibility());

        view.i = view.animate();
        // During a close, destroy leaves i and visibility alone.
        helper.onStartClose();
        helper.onDestroyActionMode();
        assertNotNull(view.i);
        helper.onFinishClose();
        assertEquals(View.VISIBLE, view.getVisibility());
        // After onFinishClose made the view VISIBLE, a destroy outside a close applies the saved
        // GONE again.
        helper.onDestroyActionMode();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void insetsBuildersCarrySystemAndStableInsets() {
        Insets system = Insets.of(1, 2, 3, 4);
        WindowInsets.Builder fresh = PlatformHelper.newInsetsBuilder();
        PlatformHelper.setSystemInsets(fresh, system);
        // A builder copied from the built insets keeps their system insets while stable insets are
        // added.
        WindowInsets.Builder copy = PlatformHelper.newInsetsBuilder(fresh.build());
        PlatformHelper.setStableInsets(copy, Insets.of(5, 6, 7, 8));
        WindowInsets built = copy.build();
        assertEquals(system, built.getSystemWindowInsets());
        assertEquals(Insets.of(5, 6, 7, 8), built.getStableInsets());
    }

    @Test
    public void barContrastIsSetForTheWindow() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // The flags start opposite to the expected result, so the asserts show that the helper
        // calls took effect.
        window.setStatusBarContrastEnforced(true);
        window.setNavigationBarContrastEnforced(false);
        PlatformHelper.disableStatusBarContrast(window);
        PlatformHelper.enableNavigationBarContrast(window);
        assertFalse(window.isStatusBarContrastEnforced());
        assertTrue(window.isNavigationBarContrastEnforced());
    }

    @Test
    public void notificationDelegateIsSetThenCleared() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        PlatformHelper.setNotificationDelegateGms(manager);
        // The delegate is read back as the package name that was set.
        assertEquals("com.google.android.gms", manager.getNotificationDelegate());
        PlatformHelper.clearNotificationDelegate(manager);
        assertNull(manager.getNotificationDelegate());
    }
}
