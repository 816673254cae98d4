package event;

import com.google.common.base.Preconditions;

/**
 * Event with a type and a payload.
 */
public class Event {
    public final Class type;
    public final Object payload;

    /**
     * Creates an {@link Event} instance.
     *
     * @param type    object that identifies the type of this event.
     * @param payload value of this event.
     */
    public Event(Class type, final Object payload) {
        // Type and payload both pass through checkNotNull, so an Event is not built around a
        // missing value.
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    public Class getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }

}
