/*
 * Contract for handing one event to a group of subscribers.
 */
package eventservice;

public interface DeliveryStrategy {
    public abstract <T> void publishTo(Iterable<EventSubscriber<T>> subscribers,
                                       T event);
}
