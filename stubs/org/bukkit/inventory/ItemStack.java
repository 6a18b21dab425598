// Stand-in for the Bukkit API (before 1.13): items by numeric type and data.
package org.bukkit.inventory;

public class ItemStack {

	final int type;
	private final int amount;
	final short damage;

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return type + ":" + damage + " x " + amount;
	}
}
