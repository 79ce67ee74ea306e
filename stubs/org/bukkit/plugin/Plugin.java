// Stand-in for the Bukkit API's Plugin: what the server hands listeners and tasks by.
package org.bukkit.plugin;

public interface Plugin {
}
