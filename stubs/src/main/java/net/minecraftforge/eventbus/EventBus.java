// Stand-in for Forge's event bus: dispatches each posted event to the @SubscribeEvent methods
// that take its type, in the order they were registered.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private record Listener(Object target, Method method) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A class registers its static handlers, any other object its instance handlers. */
    public void register(Object target) {
        Class<?> type = target instanceof Class<?> given ? given : target.getClass();
        boolean statics = target instanceof Class<?>;
        for (Method method : type.getDeclaredMethods()) {
            // A @SubscribeEvent method of the wrong shape is skipped silently here, whereas
            // Forge's bus rejects it with an exception.
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                listeners.add(new Listener(statics ? null : target, method));
            }
        }
    }

    /**
     * Returns the event itself rather than Forge's cancelled flag, and calls listeners in
     * registration order only, with no priorities.
     */
    public <E extends Event> E post(E event) {
        for (Listener listener : listeners) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method.invoke(listener.target, event);
            } catch (InvocationTargetException failed) {
                throw failed.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(failed.getCause());
            } catch (IllegalAccessException unreachable) {
                throw new IllegalStateException(unreachable);
            }
        }
        return event;
    }
}
