// Stand-in for the Bukkit API: the plug-in's plugin.yml, read from the classpath.
package org.bukkit.plugin;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

	private final Map<String, Object> yaml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	public Map<String, ?> getCommands() {
		return (Map<String, ?>) yaml.get("commands");
	}

	public Map<String, ?> getPermissions() {
		return (Map<String, ?>) yaml.get("permissions");
	}
}
