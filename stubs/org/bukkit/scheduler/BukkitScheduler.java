// Stand-in for the Bukkit API's BukkitScheduler: repeating tasks on the main thread, counted in ticks (20 a second).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	boolean isCurrentlyRunning(int taskId);
}
