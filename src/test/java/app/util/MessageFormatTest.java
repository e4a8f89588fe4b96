/*
 * Checks MessageFormat.format with {} placeholders: they are filled left to right, extra arguments
 * are appended after a space in brackets, and placeholders with no argument stay as written.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFormatTest {

    @Test
    public void fillsPlaceholdersInOrder() {
        assertEquals("code=1, msg=ok", MessageFormat.format("code={}, msg={}", 1, "ok"));
    }

    @Test
    public void appendsLeftOverArgumentsInBrackets() {
        assertEquals("a=1 [2, 3]", MessageFormat.format("a={}", 1, 2, 3));
    }

    @Test
    public void leavesUnfilledPlaceholders() {
        assertEquals("1 and {}", MessageFormat.format("{} and {}", 1));
    }
}
