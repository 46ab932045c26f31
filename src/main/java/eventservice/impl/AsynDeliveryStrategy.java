/*
 * Runs delivery on an injected Executor: publishTo wraps the whole loop over subscribers into one
 * task, submits it and returns at once, so subscribers run later, in iteration order, on an
 * executor thread.
 */
package eventservice.impl;

import eventservice.DeliveryStrategy;
import eventservice.EventSubscriber;

import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delivers events to the subscribers on the configured task executor.
 */
public class AsynDeliveryStrategy implements DeliveryStrategy {
	
	private static final long serialVersionUID = 8960268813381916878L;
	
	private static final Logger logger = LoggerFactory.getLogger(AsynDeliveryStrategy.class);
	
    /**
     * Must be set through setTaskExecutor before the first publishTo, otherwise execute is called
     * on null.
     */
    private Executor taskExecutor;

    public void setTaskExecutor(Executor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public <T> void publishTo(final Iterable<EventSubscriber<T>> subscribers,
                              final T event) {
        Runnable publishTask = new Runnable() {
            @Override
            public void run() {
                for (EventSubscriber<T> sub : subscribers) {
                    try {
                        sub.onEvent(event);
                    } catch (Exception e) {
                        logger.error("EventService publish thread occur error:", e);
                        e.printStackTrace();
                    }
                }
            }
        };
        taskExecutor.execute(publishTask);
    }
}
