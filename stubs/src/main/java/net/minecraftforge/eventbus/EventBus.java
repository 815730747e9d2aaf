// Stand-in for Forge's event bus (not its code): calls listeners by event type, by priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private record Listener(Object target, Method method, SubscribeEvent info) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            // Methods whose parameter count is not one are skipped silently in this stub, while
            // Forge's EventBus throws IllegalArgumentException for such a listener.
            if (info != null && Modifier.isStatic(method.getModifiers()) == statics && method.getParameterCount() == 1) {
                this.listeners.add(new Listener(statics ? null : target, method, info));
            }
        }
    }

    @Override
    public void post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener listener : this.listeners) {
            if (listener.method.getParameterTypes()[0].isInstance(event)) {
                matching.add(listener);
            }
        }
        matching.sort(Comparator.comparing(listener -> listener.info.priority()));
        for (Listener listener : matching) {
            try {
                listener.method.invoke(listener.target, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
