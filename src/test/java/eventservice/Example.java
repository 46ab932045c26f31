package eventservice;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Publishes each command-line argument through the EventService that Spring creates, and prints
 * what the subscriber received.
 */
public class Example {

    public static void main(String[] args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("eventservice");
        EventService eventService = context.getBean(EventService.class);
        // Only String events pass this filter, so every argument is printed once.
        eventService.subscribe(PredicateBuilder.isInstanceOf(String.class), new EventSubscriber<String>() {
            @Override
            public void onEvent(String event) {
                System.out.println("received: " + event);
            }
        });
        for (String word : args) {
            eventService.publish(word);
        }
        // Closing after the loop still sees all output, since the Spring-built service delivers
        // synchronously.
        context.close();
    }
}
