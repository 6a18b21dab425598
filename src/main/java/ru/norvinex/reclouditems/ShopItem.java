/*
 * Represents one pending purchase built from a database row, and every instance is also appended
 * to a static list that keeps it until delete or resetItems removes it.
 */
package ru.norvinex.reclouditems;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.inventory.ItemStack;

public class ShopItem {

	private static List<ShopItem> allItems = new CopyOnWriteArrayList<ShopItem>();
	private String player;
	private int id;
	private ItemStack item;
	private String block_name;
	
	
	public ShopItem(String player, String item, String block_name, int id, int amount) {
		this.id = id;
		this.player = player;
		// item must be two numbers joined by a colon, e.g. "5:2" gives type id 5 and damage 2; a
		// missing colon or a non-number throws.
		this.item = new ItemStack(Integer.valueOf(item.split(":")[0]), amount, Short.valueOf(item.split(":")[1]));
		this.block_name = block_name;
		allItems.add(this);
	}
	
	public int getId() {
		return id;
	}
	
	public ItemStack getItem() {
		return item;
	}
	
	public String getPlayer() {
		return player;
	}
	
	public String getBlockName() {
		return block_name;
	}
	
	public void delete() {
		allItems.remove(this);
	}
	
	public static List<ShopItem> getAllItems() {
		return allItems;
	}
	
	public static void resetItems() {
		allItems.clear();
	}
}
