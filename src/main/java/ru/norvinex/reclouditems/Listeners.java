/*
 * Builds a player's cart cache on join and drops it on quit, linking server join and quit events
 * to the PlayerItems registry.
 */
package ru.norvinex.reclouditems;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // The constructor starts its own async load; the result is reachable only via
        // PlayerItems.get once loading registers it.
        new PlayerItems(p.getName());
        
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
        if (PlayerItems.get(e.getPlayer().getName()) != null) PlayerItems.get(e.getPlayer().getName()).unload();
	}
	

}
