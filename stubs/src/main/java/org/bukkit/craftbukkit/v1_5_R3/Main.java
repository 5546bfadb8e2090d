/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

/** Starts the server in the current folder and runs console lines and 20 ticks a second until stop. */
public class Main {
	public static void main(String[] args) throws Exception {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		CraftServer server = new CraftServer(new File("."));
		server.start();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String line; (line = in.readLine()) != null;) lines.put(line);
					lines.put("stop");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		System.out.println("Done. Type a command (powers help) or a host line (join Steve); stop ends the server.");
		long next = System.currentTimeMillis();
		while (true) {
			for (String line; (line = lines.poll()) != null;) {
				if (!server.handle(line)) return;
			}
			server.tick();
			next += 50;
			long wait = next - System.currentTimeMillis();
			if (wait > 0) Thread.sleep(wait);
		}
	}
}
