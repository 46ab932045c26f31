package eventservice;

/**
 * This class creates Predicates
 */
public abstract class PredicateBuilder {

    /**
     * Combines filters into a composite filter using a logical and, this is a lazy "and".
     */
	public static Predicate and(final Predicate... predicates) {
        // The returned predicate holds the given array, so it is evaluated as it stands when
        // matches runs.
        return new Predicate() {
            private static final long serialVersionUID = 2994590520608518397L;

            public boolean matches(Object root) {
                // Stops at the first failing filter, so later filters never run; with no filters
                // it matches everything.
                for (Predicate filter : predicates)
                    if (!filter.matches(root))
                        return false;
                return true;
            }

            @Override
            public String toString() {
                // Each part ends with " and", so two filters give " (a) and (b) and".
                StringBuilder sb = new StringBuilder();
                for (Predicate filter : predicates)
                    sb.append(" (" + filter + ") and");
                return sb.toString();
            }
        };
    }

    /**
     * Combines filters into a composite filter using a logical or, this a lazy "or".
     */
	public static Predicate or(final Predicate... predicates) {
        // Same array handling as the "and" combination.
        return new Predicate() {
            private static final long serialVersionUID = -6454866160286018575L;

            public boolean matches(Object root) {
                // Stops at the first matching filter; with no filters nothing matches.
                for (Predicate filter : predicates)
                    if (filter.matches(root))
                        return true;
                return false;
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                for (Predicate filter : predicates)
                    sb.append(" (" + filter + ") or");
                return sb.toString();
            }
        };
    }

    /**
     * Filters objects of the given type
     * @param type the class filter is based on
     */
	public static Predicate isInstanceOf(final Class type) {
        return new Predicate() {
            private static final long serialVersionUID = 8206688930724798173L;

            // A null root never matches, since isInstance returns false for null.
            public boolean matches(Object root) {
                return type.isInstance(root);
            }
        };
    }

}
