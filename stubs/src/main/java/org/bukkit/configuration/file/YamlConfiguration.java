/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration read from and written to YAML through SnakeYAML. */
public class YamlConfiguration extends ConfigurationSection {

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
	}

	public void load(InputStream stream) {
		Object root = yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		map.clear();
		// A non-map top level leaves this empty; Bukkit throws InvalidConfigurationException.
		if (root instanceof Map) putAll((Map<?, ?>) root);
	}

	public String saveToString() {
		Map<String, Object> plain = toPlain();
		return plain.isEmpty() ? "" : yaml().dump(plain);
	}

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			out.write(saveToString());
		} finally {
			out.close();
		}
	}

	/** An empty configuration when the file is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists()) return config;
		try {
			InputStream in = new FileInputStream(file);
			try {
				config.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			if (Bukkit.getServer() != null) Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws out of here; Bukkit logs it and returns the empty configuration.
		config.load(stream);
		return config;
	}
}
