// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A working event bus. Listeners are kept in priority order (then registration order). A listener
 * added as a bare lambda has no known event type at first: it learns it the first time a post
 * does not fit its parameter (the cast fails inside the lambda's own bridge).
 */
public class EventBus implements IEventBus {
	private static final Pattern CAST = Pattern.compile("cannot be cast to class ([\\w.$]+)");
	private static final AtomicLong ORDER = new AtomicLong();

	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	private static final class Listener implements Comparable<Listener> {
		volatile Class<?> type;
		final EventPriority priority;
		final boolean receiveCanceled;
		final Consumer<Event> call;
		final Object owner;
		final long order = ORDER.incrementAndGet();
		final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();

		Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Object owner) {
			this.type = type;
			this.priority = priority;
			this.receiveCanceled = receiveCanceled;
			this.call = call;
			this.owner = owner;
		}

		@Override
		public int compareTo(Listener o) {
			int c = priority.compareTo(o.priority);
			return c != 0 ? c : Long.compare(order, o.order);
		}
	}

	// The bus of the mod being loaded: game-bus registrations of mod-bus events go there.
	private static volatile EventBus modBus;

	private final Class<?> markerType;

	public EventBus() {
		this(null);
	}

	/** A bus that only posts events of markerType (the mod bus: IModBusEvent). */
	public EventBus(Class<?> markerType) {
		this.markerType = markerType;
		if (markerType == IModBusEvent.class)
			modBus = this;
	}

	/** Makes bus the mod bus (the loader calls this for the mod's bus). */
	public static void useAsModBus(EventBus bus) {
		modBus = bus;
	}

	private boolean isModBus() {
		return markerType != null || this == modBus;
	}

	/** The bus that posts events of this type: the mod bus for IModBusEvent types, else the game bus. */
	private EventBus route(Class<?> type) {
		if (type == null)
			return this;
		// The game's bus rejects a listener whose event type does not fit the bus; this stub moves
		// it to the matching bus instead.
		boolean modEvent = isModEvent(type);
		if (isModBus() && !modEvent && NeoForge.EVENT_BUS instanceof EventBus game)
			return game;
		if (!isModBus() && modEvent && modBus != null)
			return modBus;
		return this;
	}

	private static boolean isModEvent(Class<?> type) {
		return IModBusEvent.class.isAssignableFrom(type);
	}

	private synchronized void add(Listener l) {
		List<Listener> copy = new ArrayList<>(listeners);
		copy.add(l);
		copy.sort(null);
		listeners.clear();
		listeners.addAll(copy);
	}

	@Override
	public void register(Object target) {
		registerFiltered(target, t -> true);
	}

	/**
	 * Registers the @SubscribeEvent methods of target whose event type passes the filter.
	 * A Class gives its static methods, an object its instance methods.
	 */
	public void registerFiltered(Object target, Predicate<Class<?>> eventFilter) {
		registerFiltered(target, eventFilter, false);
	}

	/** As above; quiet: a class without @SubscribeEvent methods is no error. */
	public void registerFiltered(Object target, Predicate<Class<?>> eventFilter, boolean quiet) {
		boolean statics = target instanceof Class<?>;
		Class<?> cls = statics ? (Class<?>) target : target.getClass();
		int found = 0;
		for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(SubscribeEvent.class) || m.isBridge() || m.isSynthetic())
					continue;
				if (Modifier.isStatic(m.getModifiers()) != statics)
					continue;
				if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
					throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
				Class<?> type = m.getParameterTypes()[0];
				found++;
				if (!eventFilter.test(type))
					continue;
				SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
				m.setAccessible(true);
				Object receiver = statics ? null : target;
				route(type).add(new Listener(type, ann.priority(), ann.receiveCanceled(), e -> invoke(m, receiver, e), target));
			}
		}
		if (found == 0 && !quiet)
			throw new IllegalArgumentException(cls + " has no @SubscribeEvent methods" + (statics ? " (static)" : ""));
	}

	private static void invoke(Method m, Object receiver, Event e) {
		try {
			m.invoke(receiver, e);
		} catch (InvocationTargetException ex) {
			throw EventBus.<RuntimeException>sneaky(ex.getCause());
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	private static <X extends Throwable> X sneaky(Throwable t) throws X {
		throw (X) t;
	}

	@Override
	public <T extends Event> void addListener(Consumer<T> listener) {
		addListener(EventPriority.NORMAL, false, null, listener);
	}

	@Override
	public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
		addListener(EventPriority.NORMAL, false, eventType, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener) {
		addListener(priority, false, eventType, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
		route(eventType).add(new Listener(eventType, priority, receiveCanceled, (Consumer<Event>) listener, listener));
	}

	@Override
	public <T extends Event> T post(T event) {
		Class<?> ec = event.getClass();
		for (Listener l : listeners) {
			Class<?> type = l.type;
			if (type != null && !type.isInstance(event))
				continue;
			if (type == null && l.rejected.contains(ec))
				continue;
			if (event instanceof ICancellableEvent c && c.isCanceled() && !l.receiveCanceled)
				continue;
			if (type != null) {
				l.call.accept(event);
				continue;
			}
			// The game's bus finds a bare lambda's event type when it is added and never calls it
			// with other events; here it is called, and the failed cast is caught.
			try {
				l.call.accept(event);
			} catch (ClassCastException ex) {
				if (!learn(l, ex, ec))
					throw ex;
			}
		}
		return event;
	}

	/** A bare lambda did not take this event: learn its type from the failed cast. False if the cast failed deeper. */
	private boolean learn(Listener l, ClassCastException ex, Class<?> ec) {
		StackTraceElement[] st = ex.getStackTrace();
		if (st.length > 0 && !st[0].getClassName().equals(EventBus.class.getName()) && !st[0].getClassName().contains("$$Lambda"))
			return false;
		String msg = String.valueOf(ex.getMessage());
		if (!msg.contains(ec.getName()))
			return false;
		Matcher m = CAST.matcher(msg);
		if (m.find()) {
			try {
				Class<?> t = Class.forName(m.group(1), false, l.call.getClass().getClassLoader());
				if (!t.isAssignableFrom(ec)) {
					l.type = t;
					return true;
				}
			} catch (ClassNotFoundException | LinkageError ignored) {
			}
		}
		l.rejected.add(ec);
		return true;
	}

}
