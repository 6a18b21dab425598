// Stand-in for the Bukkit API: a player's 36 slots, null where empty.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItem(int index) {
		return slots[index];
	}

	/** Fills empty slots with stacks of up to 64; returns what found no slot, under key 0. */
	public HashMap<Integer, ItemStack> addItem(ItemStack item) {
		int amount = item.getAmount();
		for (int i = 0; i < slots.length && amount > 0; i++) {
			if (slots[i] == null) {
				slots[i] = new ItemStack(item.type, Math.min(amount, 64), item.damage);
				amount -= 64;
			}
		}
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		if (amount > 0) left.put(0, new ItemStack(item.type, amount, item.damage));
		return left;
	}
}
