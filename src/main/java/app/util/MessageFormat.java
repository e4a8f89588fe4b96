/*
 * Fills {} placeholders from left to right; a null message becomes the text "null" through
 * String.valueOf.
 */
package app.util;

public class MessageFormat {

    /**
     * Substitutes the arguments into the message; arguments left over are appended in brackets.
     */
    public static String format(String message, Object... arguments) {
        String str = String.valueOf(message);
        // Capacity assumes 16 extra characters per argument; it only sizes the buffer.
        StringBuilder builder = new StringBuilder(str.length() + (arguments.length * 16));
        int i = 0;
        int j = 0;

        // Each {} takes the next argument in order; e.g. format("a {} b {}", 1) gives "a 1 b {}",
        // and format("x {}", 1, 2) gives "x 1 [2]".
        while (i < arguments.length) {
            int index = str.indexOf("{}", j);
            if (index == -1) {
                break;
            }
            builder.append(str, j, index);
            builder.append(arguments[i++]);

            j = index + 2;
        }

        builder.append(str, j, str.length());

        if (i < arguments.length) {
            builder.append(" [");
            builder.append(arguments[i++]);
            while (i < arguments.length) {
                builder.append(", ");
                builder.append(arguments[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
