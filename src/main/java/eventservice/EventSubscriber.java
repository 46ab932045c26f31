package eventservice;

/**
 * EventSubscriber<T> allows objects to receive event notifications
 */
public interface EventSubscriber<T> {

    /**
     * Called once per published event that passed this subscriber's filter.
     */
    public void onEvent(T event);
}
