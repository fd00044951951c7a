// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A small mixin applier. It reads the mixin configs named in the mods' neoforge.mods.toml (or
 * chainsawman.mixins.json), and makes each mixin class's instance methods static, taking the target
 * object first (so "(Target) (Object) this" works). The stand-in target methods call inject /
 * modifyVariable, which run the matching handlers.
 */
public final class Mixins {
	// One handler method of a mixin class.
	private record Handler(String target, Set<String> methods, String at, boolean modifyVariable, int ordinal, boolean cancellable, Method method) {
	}

	private static volatile List<Handler> handlers;

	private Mixins() {
	}

	/** Runs the @Inject(at HEAD) handlers for target.method; args are the target method's arguments. */
	public static void inject(Object self, Class<?> target, String method, CallbackInfo ci, Object... args) {
		inject(target.getName(), self, method, ci, args);
	}

	public static void inject(String target, Object self, String method, CallbackInfo ci, Object... args) {
		injectAt("HEAD", target, self, method, ci, args);
	}

	// Runs the @Inject handlers of one point (HEAD, RETURN, TAIL) of target.method.
	private static void injectAt(String at, String target, Object self, String method, CallbackInfo ci, Object... args) {
		for (Handler h : handlers()) {
			if (h.modifyVariable() || !h.target().equals(target) || !h.methods().contains(method) || !h.at().equals(at))
				continue;
			int n = h.method().getParameterCount();
			Object[] call = new Object[n];
			call[0] = self;
			if (n == 2) {
				call[1] = ci;
			} else {
				if (n - 2 != args.length)
					throw new IllegalStateException("Mixin handler " + h.method() + " does not fit " + target + "." + method);
				System.arraycopy(args, 0, call, 1, args.length);
				call[n - 1] = ci;
			}
			invoke(h, call);
			if (ci.isCancelled())
				return;
		}
	}

	/** Runs the @ModifyVariable(at STORE) handlers for a local of the given type and ordinal; returns the value to store. */
	public static <T> T modifyVariable(Object self, Class<?> target, String method, Class<T> type, int ordinal, T value) {
		return modifyVariable(target.getName(), self, method, type, ordinal, value);
	}

	public static <T> T modifyVariable(String target, Object self, String method, Class<T> type, int ordinal, T value) {
		T result = value;
		for (Handler h : handlers()) {
			// Handlers here are picked by target, method name, the type of the handler's second
			// parameter and the ordinal; the at value of @ModifyVariable is never compared, unlike
			// Mixin, where the injection point decides which store of the local is changed.
			if (!h.modifyVariable() || !h.target().equals(target) || !h.methods().contains(method))
				continue;
			Method m = h.method();
			if (m.getParameterCount() < 2 || m.getParameterTypes()[1] != type || (h.ordinal() >= 0 && h.ordinal() != ordinal))
				continue;
			result = type.cast(invoke(h, new Object[] {self, result}));
		}
		return result;
	}

	/** The number of handlers found (for checks). */
	private static Object invoke(Handler h, Object[] args) {
		try {
			return h.method().invoke(null, args);
		} catch (InvocationTargetException e) {
			throw Mixins.<RuntimeException>sneaky(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <X extends Throwable> X sneaky(Throwable t) throws X {
		throw (X) t;
	}

	private static List<Handler> handlers() {
		List<Handler> h = handlers;
		if (h == null) {
			synchronized (Mixins.class) {
				if (handlers == null)
					handlers = load();
				h = handlers;
			}
		}
		return h;
	}

	private static ClassLoader loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : Mixins.class.getClassLoader();
	}

	private static List<Handler> load() {
		List<Handler> out = new ArrayList<>();
		ClassLoader cl = loader();
		for (String config : configs(cl)) {
			try (InputStream in = cl.getResourceAsStream(config)) {
				if (in == null)
					continue;
				JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				String pkg = json.has("package") ? json.get("package").getAsString() : "";
				for (String key : new String[] {"mixins", "client", "server"}) {
					if (!json.has(key))
						continue;
					JsonArray names = json.getAsJsonArray(key);
					for (JsonElement e : names)
						loadMixin(cl, pkg.isEmpty() ? e.getAsString() : pkg + "." + e.getAsString(), out);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read mixin config " + config, e);
			}
		}
		return Collections.unmodifiableList(out);
	}

	// The mixin configs named in the mods' neoforge.mods.toml ([[mixins]] config="..."), or the mod's own.
	private static Set<String> configs(ClassLoader cl) {
		Set<String> out = new LinkedHashSet<>();
		try {
			Enumeration<URL> tomls = cl.getResources("META-INF/neoforge.mods.toml");
			while (tomls.hasMoreElements()) {
				try (InputStream in = tomls.nextElement().openStream()) {
					boolean inMixins = false;
					for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
						String t = line.trim();
						if (t.startsWith("["))
							inMixins = t.equals("[[mixins]]");
						else if (inMixins && t.startsWith("config"))
							out.add(t.substring(t.indexOf('=') + 1).trim().replace("\"", "").replace("'", ""));
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (out.isEmpty())
			out.add("chainsawman.mixins.json");
		return out;
	}

	private static void loadMixin(ClassLoader cl, String className, List<Handler> out) {
		Class<?> original;
		try {
			original = Class.forName(className, false, cl);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Mixin class " + className + " is missing", e);
		}
		Mixin mixin = original.getAnnotation(Mixin.class);
		if (mixin == null || original.isInterface())
			return; // accessor interfaces have no handlers
		List<String> targets = new ArrayList<>();
		for (Class<?> c : mixin.value())
			targets.add(c.getName());
		for (String t : mixin.targets())
			targets.add(t.replace('/', '.'));
		Class<?> statics = staticCopy(cl, className);
		for (Method m : original.getDeclaredMethods()) {
			Inject inject = m.getAnnotation(Inject.class);
			ModifyVariable modify = m.getAnnotation(ModifyVariable.class);
			if (inject == null && modify == null)
				continue;
			Method call = staticTwin(statics, m);
			call.setAccessible(true);
			Set<String> names = new LinkedHashSet<>();
			for (String s : inject != null ? inject.method() : modify.method())
				names.add(s.contains("(") ? s.substring(0, s.indexOf('(')) : s);
			for (String target : targets) {
				if (inject != null) {
					for (At at : inject.at())
						out.add(new Handler(target, names, at.value(), false, at.ordinal(), inject.cancellable(), call));
				} else {
					out.add(new Handler(target, names, modify.at().value(), true, modify.ordinal(), false, call));
				}
			}
		}
	}

	private static Method staticTwin(Class<?> statics, Method m) {
		Class<?>[] p = m.getParameterTypes();
		Class<?>[] q = new Class<?>[p.length + (Modifier.isStatic(m.getModifiers()) ? 0 : 1)];
		int i = 0;
		if (q.length > p.length)
			q[i++] = Object.class;
		System.arraycopy(p, 0, q, i, p.length);
		try {
			return statics.getDeclaredMethod(m.getName(), q);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Defines, in a child loader, a copy of the mixin class whose instance methods are static and
	 * take "this" (the target object) as a first Object argument; calls between them follow.
	 */
	private static Class<?> staticCopy(ClassLoader cl, String className) {
		String internal = className.replace('.', '/');
		byte[] bytes;
		try (InputStream in = cl.getResourceAsStream(internal + ".class")) {
			if (in == null)
				throw new IllegalStateException("No class file for mixin " + className);
			bytes = in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, ClassReader.SKIP_FRAMES);
		Set<String> changed = new LinkedHashSet<>();
		for (MethodNode m : node.methods) {
			if ((m.access & (Opcodes.ACC_STATIC | Opcodes.ACC_ABSTRACT)) != 0 || m.name.startsWith("<"))
				continue;
			changed.add(m.name + m.desc);
			m.access |= Opcodes.ACC_STATIC;
			m.desc = "(Ljava/lang/Object;" + m.desc.substring(1);
		}
		for (MethodNode m : node.methods) {
			if (m.instructions == null)
				continue;
			for (AbstractInsnNode insn : m.instructions) {
				if (insn instanceof MethodInsnNode call && call.owner.equals(internal) && call.getOpcode() != Opcodes.INVOKESTATIC && changed.contains(call.name + call.desc)) {
					call.setOpcode(Opcodes.INVOKESTATIC);
					call.desc = "(Ljava/lang/Object;" + call.desc.substring(1);
					call.itf = false;
				}
			}
		}
		node.nestHostClass = null;
		node.nestMembers = null;
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected ClassLoader getClassLoader() {
				return cl;
			}
		};
		node.accept(writer);
		byte[] out = writer.toByteArray();
		return new ClassLoader(cl) {
			Class<?> define() {
				return defineClass(className, out, 0, out.length);
			}
		}.define();
	}
}
