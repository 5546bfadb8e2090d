/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The plugin.yml of a plug-in: name, main class, version, commands with aliases, permissions. */
public class PluginDescriptionFile {
	private final String name, main, version;
	private final Map<String, List<String>> commands = new LinkedHashMap<String, List<String>>();
	private final List<Permission> permissions = new ArrayList<Permission>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
		// An absent name, main or version key gives the text null here, unlike Bukkit, which
		// throws InvalidDescriptionException.
		name = String.valueOf(map.get("name"));
		main = String.valueOf(map.get("main"));
		version = String.valueOf(map.get("version"));
		Map<String, Object> coms = (Map<String, Object>) map.get("commands");
		if (coms != null) {
			for (Map.Entry<String, Object> e : coms.entrySet()) {
				List<String> aliases = new ArrayList<String>();
				Object a = e.getValue() instanceof Map ? ((Map<String, Object>) e.getValue()).get("aliases") : null;
				if (a instanceof List) for (Object o : (List<Object>) a) aliases.add(String.valueOf(o));
				else if (a != null) aliases.add(String.valueOf(a));
				commands.put(e.getKey(), aliases);
			}
		}
		Map<String, Object> perms = (Map<String, Object>) map.get("permissions");
		if (perms != null) {
			for (Map.Entry<String, Object> e : perms.entrySet()) {
				Map<String, Object> p = e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<String, Object>();
				PermissionDefault def = p.containsKey("default") ? PermissionDefault.getByName(String.valueOf(p.get("default"))) : PermissionDefault.OP;
				Permission perm = new Permission(e.getKey(), def);
				if (p.get("children") instanceof Map) {
					for (Map.Entry<String, Object> c : ((Map<String, Object>) p.get("children")).entrySet()) perm.getChildren().put(c.getKey(), Boolean.TRUE.equals(c.getValue()));
				}
				permissions.add(perm);
			}
		}
	}

	public String getName() { return name; }
	public String getMain() { return main; }
	public String getVersion() { return version; }
	public Map<String, List<String>> getCommands() { return commands; }
	public List<Permission> getPermissions() { return permissions; }
}
