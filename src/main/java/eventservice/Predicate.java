package eventservice;

import java.io.Serializable;

/**
 * A Predicate is used to apply constraints for the (search) result
 */
public interface Predicate<T> extends Serializable {

    /**
     * Returns false if the object under evaluation does not fulfill the requirement of the filter.
     */
    public boolean matches(T root);
}
