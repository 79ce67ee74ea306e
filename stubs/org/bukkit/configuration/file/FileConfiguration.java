// Stand-in for the Bukkit API's FileConfiguration: a YAML file read and written with snakeyaml,
// its values reached by dotted paths into nested sections, with defaults beside them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	// A value that is set, else its default:
	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public String getString(String path, String def) {
		Object value = find(values, path);
		return value != null ? value.toString() : def;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public int getInt(String path, int def) {
		Object value = find(values, path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String path, long def) {
		Object value = find(values, path);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public double getDouble(String path, double def) {
		Object value = find(values, path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = find(values, path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	// A list gives its entries as text; anything else an empty list:
	public List<String> getStringList(String path) {
		// Bukkit's own getStringList keeps only text and primitive-wrapper entries; this stub
		// turns every entry into text with String.valueOf, nulls included.
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object entry : (List<?>) value) {
				list.add(String.valueOf(entry));
			}
		}
		return list;
	}

	// Reads the file, where there is one:
	@SuppressWarnings("unchecked")
	public void load(File file) {
		// A missing file leaves the values as they were here, whereas Bukkit's load(File) throws
		// FileNotFoundException.
		if (!file.exists()) {
			return;
		}
		try (Reader reader = new FileReader(file)) {
			Object loaded = new Yaml().load(reader);
			values = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
		} catch (IOException e) {
			// Read errors come out unchecked here; Bukkit's load declares IOException and
			// InvalidConfigurationException.
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	// Writes the values, and with copyDefaults the defaults that no value hides:
	public void save(File file) throws IOException {
		if (options.copyDefaults()) {
			merge(defaults, values);
		}
		file.getParentFile().mkdirs();
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(dump).dump(values, writer);
		}
	}

	// Follows a dotted path through nested sections:
	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	// Sets a dotted path, making the sections on the way:
	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		section.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object there = into.get(entry.getKey());
			if (there == null) {
				into.put(entry.getKey(), entry.getValue() instanceof Map ? copy((Map<String, Object>) entry.getValue()) : entry.getValue());
			} else if (there instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) there);
			}
		}
	}

	private static Map<String, Object> copy(Map<String, Object> section) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>();
		merge(section, copy);
		return copy;
	}
}
