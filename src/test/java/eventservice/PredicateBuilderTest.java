/*
 * Checks how PredicateBuilder combines filters: and stops at the first false, or at the first
 * true, empty groups have fixed results, and toString has a fixed shape.
 */
package eventservice;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class PredicateBuilderTest {

    private final Predicate<Object> never = root -> false;

    private final Predicate<Object> always = root -> true;

    /**
     * Throws if reached, so a combinator that evaluates it has failed to stop early.
     */
    private final Predicate<Object> mustNotRun = root -> {
        throw new AssertionError("a later filter ran");
    };

    @Test
    public void andIsLazyAndEmptyMatchesAll() {
        assertFalse(PredicateBuilder.and(never, mustNotRun).matches("x"));
        assertTrue(PredicateBuilder.and(always, always).matches("x"));
        // An empty and matches anything, even null, while an empty or below matches nothing.
        assertTrue(PredicateBuilder.and().matches(null));
    }

    @Test
    public void orIsLazyAndEmptyMatchesNone() {
        assertTrue(PredicateBuilder.or(always, mustNotRun).matches("x"));
        assertFalse(PredicateBuilder.or(never, never).matches("x"));
        assertFalse(PredicateBuilder.or().matches("x"));
    }

    @Test
    public void isInstanceOfRejectsOtherTypesAndNull() {
        assertTrue(PredicateBuilder.isInstanceOf(CharSequence.class).matches("x"));
        assertFalse(PredicateBuilder.isInstanceOf(String.class).matches(1));
        // Null is rejected even when the type is Object.
        assertFalse(PredicateBuilder.isInstanceOf(Object.class).matches(null));
    }

    @Test
    public void toStringAsWritten() {
        // The expected strings pin the current rendering of nested empty groups exactly as
        // written.
        assertEquals(" () and () and", PredicateBuilder.and(PredicateBuilder.or(), PredicateBuilder.or()).toString());
        assertEquals(" () or", PredicateBuilder.or(PredicateBuilder.and()).toString());
    }
}
