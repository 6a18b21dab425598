// Stand-in for the Bukkit API: a plug-in, its plugin.yml and its config in plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private final PluginDescriptionFile description = new PluginDescriptionFile();
	private FileConfiguration config;

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	private File getConfigFile() {
		return new File("plugins/" + description.getName(), "config.yml");
	}

	/** The config file over the defaults of the jar's config.yml. */
	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), getConfigFile());
		return config;
	}

	/** Writes the jar's config.yml into the data folder when no config is there. */
	public void saveDefaultConfig() {
		File file = getConfigFile();
		if (file.exists()) return;
		file.getParentFile().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
