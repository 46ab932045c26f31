package eventservice;

/**
 * Publishing is fire-and-forget; delivery mode depends on the configured strategy.
 */
public interface PublishService {
    /**
     * Publishing to the default channel TServer
     */
    public <T> void publish(T event);

    /**
     * Publishing the given event to the given Channel
     */
    public <T> void publish(String channel, T event);
}
