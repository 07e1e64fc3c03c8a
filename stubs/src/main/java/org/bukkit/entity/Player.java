// Stand-in for the Bukkit API, which is not served here.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends OfflinePlayer implements CommandSender {

	private final Set<String> permissions;
	private Inventory openInventory;

	public Player(String name, Collection<String> permissions) {
		super(name);
		this.permissions = new HashSet<String>(permissions);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only the exact names given at join count; Bukkit also applies operator status,
		// permission defaults and child permissions.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println(getName() + " opened " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				System.out.println("  slot " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			InventoryCloseEvent event = new InventoryCloseEvent(openInventory);
			openInventory = null;
			System.out.println(getName() + " closed " + event.getInventory().getName());
			Bukkit.getServer().getPluginManager().callEvent(event);
		}
	}
}
