// Stand-in for Vault's Permission service: a player's permission groups.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
	public abstract boolean playerInGroup(Player player, String group);

	public abstract boolean playerAddGroup(Player player, String group);

	public abstract boolean playerRemoveGroup(Player player, String group);
}
