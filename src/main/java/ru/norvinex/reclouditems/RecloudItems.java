/*
 * Plugin entry point: it checks the config, opens the database connection, registers the join/quit
 * listener and a repeating task that loads carts for online players who lack one, then serves the
 * /cart command. The command reads cached carts from PlayerItems, lists them, hands items out
 * singly by id or all at once, deletes delivered rows from cabinet_get_items and rate-limits
 * forced reloads per sender. Items that don't fit in the inventory are dropped at the player's
 * feet.
 */
package ru.norvinex.reclouditems;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import ru.norvinex.reclouditems.mysql.Connector;
import ru.norvinex.reclouditems.mysql.ConnectorBuilder;
import ru.norvinex.reclouditems.mysql.SQLCreate;

public class RecloudItems extends JavaPlugin implements CommandExecutor{

	/**
	 * Maps a sender name to the epoch second of their last accepted update, used for the
	 * updatelimit cooldown; entries are never removed.
	 */
	private HashMap<String, Long> lastUse = new HashMap<String, Long>();
	private static RecloudItems instance;
	private static Connector connector;
	public static  String server;
	public static RecloudItems getInstance(){ return instance; }
	public void onEnable(){
		// All listed keys must be set and autocheck must be positive; otherwise nothing is
		// initialised and instance and connector stay null.
		if(getConfig().getString("server") != null && getConfig().getString("db.host") != null && 
		   getConfig().getString("db.user") != null && getConfig().getString("db.pass") != null && 
		   getConfig().getString("db.database") != null && getConfig().getInt("autocheck") > 0){
			//loading time
			long s = System.currentTimeMillis(), d=0;
			//basic tasks
			instance = this;
			saveDefaultConfig();
			server = getConfig().getString("server");
			//db connect
			connector = new ConnectorBuilder(getDescription().getName(),  getConfig().getString("db.host"),getConfig().getString("db.user"),getConfig().getString("db.pass"), getConfig().getString("db.database")).build(true);
			new SQLCreate(connector);
			//register events
			Bukkit.getPluginManager().registerEvents(new Listeners(), this);
			// The delay and period are autocheck seconds converted to ticks at 20 per second, e.g.
			// autocheck 60 gives 1200 ticks.
			Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
				  public void run() {
					  //load items of online players every "autocheck" seconds
					  for(Player pl: Bukkit.getOnlinePlayers()){
						  // Empty carts are never registered, so a player with nothing pending is
						  // queried again on every cycle.
						  if (PlayerItems.get(pl.getName()) == null) new PlayerItems(pl.getName());
					  }
				  }
				}, getConfig().getInt("autocheck")*20, getConfig().getInt("autocheck")*20);
			d = System.currentTimeMillis()-s;
			System.out.println("Плагин запустился за "+d+"ms"); 
		} else {
			System.out.println("======================================================");
			System.out.println("======================================================");
			System.out.println("Плагин не запустился! Проверьте все значения конфига!");
			System.out.println("======================================================");
			System.out.println("======================================================");
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("cart")){
			// check perm
			if(!sender.hasPermission("cart.cart")){
				sender.sendMessage(getConfig().getString("messages.perm").replace('&', '§'));
				return true;
			}
			//invalid args - show help
			if(args.length == 0 || args.length >= 3)
			      //show help
				for(String line: getConfig().getStringList("messages.help")){
					sender.sendMessage(UtilString.format(line));
				}
			else{
			List<String> playersItems = new ArrayList<String>();
			for(ShopItem itemCheck: ShopItem.getAllItems()){
				playersItems.add(itemCheck.getPlayer().toLowerCase());
			} 
				if(args.length == 1){
					if(args[0].equalsIgnoreCase("list")){
						// A null cart means either not loaded yet or no pending items, so the
						// message tells the player to wait autocheck seconds.
						if(PlayerItems.get(sender.getName()) == null){
							sender.sendMessage(UtilString.format(getConfig().getString("messages.empty").replace("%autocheck%", String.valueOf(getConfig().getInt("autocheck")))));
							return true;
						}
						if(!sender.hasPermission("cart.list")){
							sender.sendMessage(getConfig().getString("messages.perm").replace('&', '§'));
							return true;
						}
						Player p = (Player) sender;
						PlayerItems pl = PlayerItems.get(p.getName());
						List<ShopItem> items = pl.getItems();
						p.sendMessage(getConfig().getString("messages.list").replace('&', '§'));
					      for(ShopItem item: items){
						  p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								  getConfig().getString("messages.item").replace("%block_name%", item.getBlockName())
								  .replace("%id%", String.valueOf(item.getId())).replace("%amount%", String.valueOf(item.getItem().getAmount()))));
					}
				}
				
				// Not chained to the list branch with else, so after list this still tests all,
				// get and update; only one can match a given word.
				if(args[0].equalsIgnoreCase("all")){
					if(PlayerItems.get(sender.getName()) == null){
						sender.sendMessage(UtilString.format(getConfig().getString("messages.empty").replace("%autocheck%", String.valueOf(getConfig().getInt("autocheck")))));
						return true;
					}
						if(!sender.hasPermission("cart.all")){
							sender.sendMessage(getConfig().getString("messages.perm").replace('&', '§'));
							return true;
						}
						sender.sendMessage(UtilString.format(getConfig().getString("messages.all")));

						PlayerItems pl = PlayerItems.get(sender.getName());
						// The loop runs over a copy because removeItem changes the cached list
						// inside it.
						List<ShopItem> items = new ArrayList<ShopItem>();
						//clone items
						items.addAll(pl.getItems());
						
						for(final ShopItem item: items){
							Player p = (Player) sender;
							boolean empty = false;
							//check inventory
							for(int i=0; i < 36; i++){
								if (p.getInventory().getItem(i) == null) empty = true;
							}
							if (!empty) {
								p.sendMessage(UtilString.format(getConfig().getString("messages.fullInventory")));
								// Returning ends the loop, so items already handed out stay
								// delivered and the rest remain in the cart.
								return true;
							}
							
							  // The delete runs asynchronously, so the row may still exist briefly
							  // after the item is already in the inventory.
							  Bukkit.getScheduler().runTaskAsynchronously(getInstance(), new Runnable() {
			      	    	      	  public void run() {
			      	    	      		  getConnector().query("DELETE FROM `cabinet_get_items` WHERE id='"+item.getId()+"'");
			      	    	      	  }
			      	    	        });
							
							//delete item in cache
							pl.removeItem(item);
							//add item to inventory
							for(ItemStack left: p.getInventory().addItem(item.getItem()).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
						}
				
					}
					//help 
					else if(args[0].equalsIgnoreCase("get")){
						// get without an id just shows the help text.
						for(String line: getConfig().getStringList("messages.help")){
							sender.sendMessage(UtilString.format(line));
						}
					}
					else if(args[0].equalsIgnoreCase("update")){
						//check perm
						if(!sender.hasPermission("cart.update")){
							sender.sendMessage(getConfig().getString("messages.perm").replace('&', '§'));
							return true;
						}
						// updatelimit is compared with epoch seconds; a sender never seen before
						// has was set to 0 and always passes.
						Long intervalUse = getConfig().getLong("updatelimit");
						Long now = Calendar.getInstance().getTimeInMillis()/1000;
						Long was = 0l;
						if(lastUse.containsKey(sender.getName()))
						was = lastUse.get(sender.getName());
						if(now-was < intervalUse){
							// The remaining wait is the limit minus elapsed time, e.g. limit 30
							// with 12 seconds elapsed reports 18.
							sender.sendMessage(UtilString.format(getConfig().getString("messages.fastupdate").replace("%limit%", String.valueOf(intervalUse - (now-was)))));
							return true;
						}
						//activate cooldown
						lastUse.put(sender.getName(), now);
						//update 	
					     sender.sendMessage(UtilString.format(getConfig().getString("messages.update")));
					     // Unloading first makes get return null until the new async load finishes
					     // and registers the cart again.
					     if(PlayerItems.get(sender.getName()) != null){
					    	 PlayerItems.get(sender.getName()).unload();
					    	 new PlayerItems(sender.getName());
					     } 
					     else {
					    	 new PlayerItems(sender.getName());

					     }
					     return true;
					}   
					}
					//GET ITEM
					if(args.length == 2){
						if(args[0].equalsIgnoreCase("get")){
							//check perm
							if(!sender.hasPermission("cart.get")){
								sender.sendMessage(getConfig().getString("messages.perm").replace('&', '§'));
								return true;
							}
							//check that the cart is loaded
							if(PlayerItems.get(sender.getName()) == null){
								sender.sendMessage(UtilString.format(getConfig().getString("messages.empty").replace("%autocheck%", String.valueOf(getConfig().getInt("autocheck")))));
								return true;
							}
							// Only plain digit strings pass; a sign, space or letter gets the
							// number message.
							if(!NumberUtils.isDigits(args[1])){
								sender.sendMessage(UtilString.format(getConfig().getString("messages.number")));
								return true;
							}

							PlayerItems pl = PlayerItems.get(sender.getName());
							int idArg = Integer.valueOf(args[1]);
							// Collects the ids scanned; because a match returns early, the list
							// matters only when no item has the id.
							List<Integer> fullIds = new ArrayList<Integer>();
							//cache what items is valid
							for(ShopItem item: pl.getItems()){
								fullIds.add(item.getId());
								//find the item
								if(idArg == item.getId()){
									Player p = (Player) sender;
									boolean empty = false;
									//check the free space
									for(int i=0; i < 36; i++){
										if (p.getInventory().getItem(i) == null) empty = true;
									}
									if (!empty) {
										p.sendMessage(UtilString.format(getConfig().getString("messages.fullInventory")));

										return true;
									}
									//msg
									p.sendMessage(UtilString.format(getConfig().getString("messages.get")
											.replace("%amount%", String.valueOf(item.getItem().getAmount()))
											.replace("%block_name%", item.getBlockName())
											.replace("%id%", String.valueOf(item.getId()))));
									// Unlike the all branch, this delete runs synchronously on the
									// main thread before the item is given.
									getConnector().query("DELETE FROM `cabinet_get_items` WHERE id='"+item.getId()+"'");
									pl.removeItem(item);
									for(ItemStack left: p.getInventory().addItem(item.getItem()).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
									return true;
								}
							}
							// Reached only when no id matched, so this test holds whenever it is
							// reached.
							if(!fullIds.contains(idArg)){
								//not found
								sender.sendMessage(UtilString.format(getConfig().getString("messages.nofound")));
								return true;
							}
						}
						}
				
			}
		}
		// Returning true means Bukkit never shows the command's usage text.
		return true;
	}
	public static Connector getConnector() {
		return connector;
	}
}
