/*
 * Copies title and body at construction; either is null when both key forms are absent.
 */
package unnamed;

public final class ParsedMessage {
    public final String title;
    public final String body;

    public ParsedMessage(MessageParser parser) {
        title = parser.getString("title");
        body = parser.getString("body");
    }
}
