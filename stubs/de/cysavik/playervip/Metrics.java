// Stand-in for the usage-statistics client: its service can't be had, so it sends nothing.
package de.cysavik.playervip;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
