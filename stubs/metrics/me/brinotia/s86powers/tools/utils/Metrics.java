/*
 * Stand-in for the plug-in statistics client (its statistics server cannot be had here). It keeps
 * the graphs and plotters the plug-in makes, and start() samples every plotter on a timer and logs
 * the values; nothing is sent anywhere. Compiled into the plug-in.
 */
package me.brinotia.s86powers.tools.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class Metrics {
	/** Ticks between two samples: ten minutes. */
	private static final long PERIOD = 20 * 60 * 10;

	private final Plugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph>();

	public Metrics(Plugin plugin) {
		this.plugin = plugin;
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	/** The first sample is taken on the next tick. */
	public boolean start() {
		plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
			public void run() {
				for (Graph graph : graphs) {
					StringBuilder line = new StringBuilder("Metrics '" + graph.name + "':");
					for (Plotter plotter : graph.plotters) line.append(' ').append(plotter.getColumnName()).append('=').append(plotter.getValue());
					plugin.getLogger().info(line.toString());
				}
			}
		}, 0, PERIOD);
		return true;
	}

	public static class Graph {
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter {
		private final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public String getColumnName() {
			return name;
		}

		public abstract int getValue();
	}
}
