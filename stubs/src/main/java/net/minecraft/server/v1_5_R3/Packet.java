/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/** A packet; its text form is its class and field values, as a client would read them. */
public abstract class Packet {
	/** A position as the client reads it: 32 steps per block. */
	protected static int steps(double position) {
		return (int) Math.floor(position * 32);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
		String sep = "";
		for (Field f : getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) continue;
			f.setAccessible(true);
			try {
				Object v = f.get(this);
				sb.append(sep).append(f.getName()).append('=').append(v instanceof byte[] ? Arrays.toString((byte[]) v) : v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			sep = ", ";
		}
		return sb.append('}').toString();
	}
}
