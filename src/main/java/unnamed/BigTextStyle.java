/*
 * Holds only the long text that NotificationBuilder.build turns into a platform BigTextStyle.
 */
package unnamed;

public final class BigTextStyle {
    public CharSequence bigText;
}
