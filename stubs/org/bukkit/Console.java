// Stand-in for a Bukkit server, not the Bukkit API: a console that loads the plug-in by its plugin.yml and
// hands it players, events, timers and typed commands. Compiled with the plug-in, kept out of its jar.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Console implements BukkitScheduler, PluginManager {

	/** The server's main thread: typed lines, events and timers run on it one at a time. */
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
	private final ExecutorService async = Executors.newSingleThreadExecutor();
	private final List<Listener> listeners = new ArrayList<Listener>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> defaultPermissions = new HashSet<String>();
	private final PluginDescriptionFile description = new PluginDescriptionFile();
	private final JavaPlugin plugin;

	/** Creates the class that plugin.yml names and enables it on the main thread. */
	public Console() throws Exception {
		Bukkit.console = this;
		for (Map.Entry<String, ?> permission : description.getPermissions().entrySet()) {
			if (Boolean.TRUE.equals(((Map<?, ?>) permission.getValue()).get("default"))) defaultPermissions.add(permission.getKey());
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		run(new Callable<Object>() {
			public Object call() {
				plugin.onEnable();
				return null;
			}
		});
	}

	/** Runs the task on the main thread, then waits for the asynchronous tasks it started; errors are printed. */
	private void run(Callable<Object> task) {
		try {
			main.submit(task).get();
			async.submit(new Runnable() {
				public void run() {
				}
			}).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** One typed line: join NAME, quit NAME, inv NAME, deny NAME PERMISSION, or NAME COMMAND ARGS... */
	public void type(String line) {
		final String[] words = line.trim().split(" +");
		run(new Callable<Object>() {
			public Object call() throws Exception {
				Player player = players.get(words.length > 1 ? words[1] : "");
				if (words[0].equals("join") && words.length == 2) {
					players.put(words[1], player = new Player(words[1], defaultPermissions));
					callEvent(new PlayerJoinEvent(player));
				} else if (words[0].equals("quit") && player != null) {
					callEvent(new PlayerQuitEvent(player));
					players.remove(words[1]);
				} else if (words[0].equals("inv") && player != null) {
					for (int i = 0; i < 36; i++) {
						if (player.getInventory().getItem(i) != null) System.out.println(i + ": " + player.getInventory().getItem(i));
					}
				} else if (words[0].equals("deny") && player != null && words.length == 3) {
					player.permissions.remove(words[2]);
				} else if (players.containsKey(words[0]) && words.length > 1 && description.getCommands().containsKey(words[1])) {
					((CommandExecutor) plugin).onCommand(players.get(words[0]), new Command(words[1]), words[1], Arrays.copyOfRange(words, 2, words.length));
				} else {
					System.out.println("join NAME | quit NAME | inv NAME | deny NAME PERMISSION | NAME COMMAND ARGS... | stop");
				}
				return null;
			}
		});
	}

	private void callEvent(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		async.execute(task);
	}

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		main.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	/** Ends the timers and both threads. */
	public void stop() {
		main.shutdownNow();
		async.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			console.type(line);
		}
		console.stop();
	}
}
