// Stand-in for the Bukkit API's Command: the command handed to onCommand.
package org.bukkit.command;

public abstract class Command {
	protected Command(String name) {
	}
}
