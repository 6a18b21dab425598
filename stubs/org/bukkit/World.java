// Stand-in for the Bukkit API: the game world, not run here; a dropped item is printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

	public void dropItemNaturally(Location location, ItemStack item) {
		System.out.println("dropped " + item);
	}
}
