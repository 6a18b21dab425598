/*
 * Loads a player's pending purchases from cabinet_get_items on a background thread and publishes
 * the cart in a static name-keyed map that other code reads through get. Registration happens only
 * when at least one row is found, so get stays null for a player with nothing pending. unload and
 * resetPlayers remove entries, while removeItem edits only the cached list.
 */
package ru.norvinex.reclouditems;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

public class PlayerItems {

	/**
	 * Written from async load tasks and read on the main thread, so it must tolerate concurrent
	 * access.
	 */
	private static ConcurrentHashMap<String, PlayerItems> players = new ConcurrentHashMap<String, PlayerItems>();
	
	private String player;
	private List<ShopItem> items;
	
	//get cart items in DB
	public PlayerItems(final String player) {
		this.player = player;
		// Filled on the async thread after the constructor returns; callers should reach the cart
		// through get, which only sees it after refresh.
		this.items = new ArrayList<ShopItem>();
		//load in async
        Bukkit.getScheduler().runTaskAsynchronously(RecloudItems.getInstance(), new Runnable() {
      	  public void run() {
      		  //query the player's items for this server
      		  ResultSet res = RecloudItems.getConnector().query("SELECT * FROM `cabinet_get_items` WHERE user='"+escape(player)+"' AND (server_name='all' OR server_name='"+escape(RecloudItems.server)+"')");
      	      try {
      			if(!res.next())
      				  return;
      			// for each items in resultset
      			do{
      			ShopItem it = new ShopItem(player, res.getString("item"), res.getString("block_name"), res.getInt("id"), res.getInt("amount"));
      			items.add(it);
      			}while(res.next());
      			refresh();
      		} catch (SQLException e) {
      			e.printStackTrace();
      		}
      	  }
        });
	}
	
	public String getPlayer() {
		return player;
	}
	
	private static String escape(String value) {
		if (value == null) return null;
		// Single quotes are doubled, e.g. O'Neil becomes O''Neil.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private void refresh() {
		if (!players.containsKey(player))
			players.remove(player);
		// put replaces any earlier cart for the same name, so a reload overwrites the old entry.
		players.put(player, this);
	}
	
	public List<ShopItem> getItems() {
		return items;
	}
	
	public void removeItem(ShopItem i) {
		items.remove(i);
	}
	
	//when player leave - delete cache
	public void unload() {
		players.remove(player);
	}
	
	public static PlayerItems get(String p) {
		return players.get(p);
	}
	
	
	public static void resetPlayers() {
		players.clear();
	}
}
