// Stand-in for the Bukkit API: tasks on the server's main thread (times in ticks of 50 ms) and off it.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {

	void runTaskAsynchronously(JavaPlugin plugin, Runnable task);

	void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period);
}
