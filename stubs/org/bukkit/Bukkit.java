// Stand-in for the Bukkit API: the static door to the running stand-in server, the Console.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Console console;

	public static BukkitScheduler getScheduler() {
		return console;
	}

	public static PluginManager getPluginManager() {
		return console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return console.players.values();
	}
}
