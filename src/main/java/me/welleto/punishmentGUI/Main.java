/*
 * Runs a chest-menu front end for punishing a player. The punish command builds a 54-slot
 * inventory that shows the target's head, with the typed reason as its lore, and one button for
 * each mute, temp-ban, permanent-ban, kick and warn action, each marked with whether the sender
 * holds its permission. A click listener recognises the menu by its title and reads the target
 * name and reason back from the head in slot 4. It then either dispatches a console command from
 * the config, with placeholders filled in, or for a warning increments a per-name counter saved in
 * the config. The shared punishlore list holds the reason and is cleared after an action, on exit,
 * or one second after the menu closes.
 */
package me.welleto.punishmentGUI;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.SkullType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	FileConfiguration config = this.getConfig();
	String target;

	@Override
	public void onEnable() {
		// Registers this plugin object as the listener, so onClickEvent and onCloseInv receive
		// inventory events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Save Config//
		if (!getConfig().isSet("PermBan")) {
			// The PermBan key serves as the marker that the config already holds the plugin's
			// keys; when it is absent, default values are copied in and written to the config
			// file.
			getConfig().options().copyDefaults(true);
			saveConfig();
		} else {
			// Otherwise the config is re-read from disk, so edits made to the file are picked up
			// at startup.
			reloadConfig();
		}

		// Enable Messages //
		Bukkit.getLogger().info("Loading Config...");
		// Startup banner only; these log lines have no effect on behaviour.
		Bukkit.getLogger().info("----------------------------------------");
		Bukkit.getLogger().info("Follow us on Twitter @stonebridge_mc");
		Bukkit.getLogger().info("Visit our website https://stonebridge.example");
		Bukkit.getLogger().info("----------------------------------------");
		Bukkit.getLogger().info("Config Loaded.");

	}

	@Override
	public void onDisable() {
		// Disable Messages //
		Bukkit.getLogger().info("UnLoading Config...");
		// Shutdown banner only; nothing is saved or released here.
		Bukkit.getLogger().info("----------------------------------------");
		Bukkit.getLogger().info("Thanks for using Stonebridge PuishGUI");
		Bukkit.getLogger().info("Follow us on Twitter @stonebridge_mc");
		Bukkit.getLogger().info("Visit our website https://stonebridge.example");
		Bukkit.getLogger().info("----------------------------------------");
		Bukkit.getLogger().info("Config UnLoaded.");
	}

	/**
	 * These two strings are read once, when the plugin object is constructed, so later config
	 * reloads don't change them, unlike the getConfig() calls made inside the handlers.
	 */
	String prefix = this.getConfig().getString("Prefix");
	String noperm = this.getConfig().getString("NoPerm");
	/**
	 * One list is shared by every sender: the command fills it with the reason before building the
	 * head, and the click and close handlers clear it.
	 */
	List<String> punishlore = new ArrayList<String>();

	// Create GUI //
	public Inventory punishGUI = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', getConfig().getString("MenuName")));

	/**
	 * Returns false only when the sender is not a player, which makes Bukkit print the command's
	 * usage. Every other path returns true, including the permission and usage-message paths.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		// This local shadows the target field; only the local is used below.
		OfflinePlayer target;
		// Command //
		if (cmd.getName().equalsIgnoreCase("punish") || cmd.getName().equalsIgnoreCase("p")) {
			// Perms //
			if (!sender.hasPermission("punish.punish")) {
				// Senders without punish.punish get the configured no-permission message, and no
				// menu is built.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + this.noperm));
			} else if (args.length == 0) {
				player.sendMessage(
						ChatColor.translateAlternateColorCodes('&', prefix + ChatColor.GREEN + "Usage: /punish <user> <reason>"));
			} else {
				// The offline lookup is used here only to print the name back in the usage hint.
				target = Bukkit.getOfflinePlayer(args[0]);
				// With a name but no reason, only a hint is sent; the method then falls through to
				// the final return true without opening a menu.
				if (args.length == 1) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							prefix + ChatColor.GREEN + "Usage: /punish " + target.getName() + " <reason>"));
				}
				if (args.length > 1) {

					StringBuilder reason = new StringBuilder();

					// Joins every argument after the name with a trailing space, e.g. "/punish
					// Steve spam in chat" gives the reason "spam in chat ".
					for (int i = 1; i < args.length; i++) {
						reason.append(args[i]);
						reason.append(" ");
					}

					String reasonmsg = reason.toString();

					List<String> perm = new ArrayList<String>();

					// The old reason is removed first, so the head's lore has exactly one line,
					// which the click handler reads as element 0.
					punishlore.clear();
					// & colour codes in the typed reason are turned into real colours before the
					// reason is shown.
					punishlore.add(ChatColor.translateAlternateColorCodes('&', reasonmsg));

					// The damage value taken from SkullType.PLAYER selects the player-head variant
					// of the legacy skull item.
					ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
					SkullMeta meta = (SkullMeta) head.getItemMeta();
					// The owner gives the head the target's skin. The display name is set to the
					// raw typed name, which the click handler later reads back as the target of
					// the punishment.
					meta.setOwner(args[0]);
					meta.setDisplayName(args[0]);
					meta.setLore(punishlore);
					head.setItemMeta(meta);

					// A fresh inventory is made for each command and keeps the title of the
					// previous one, so every menu built here has the title the click handler
					// compares against.
					punishGUI = Bukkit.createInventory(null, 54, punishGUI.getName());
					// Slot 4 is the centre of the top row; the click handler reads both the target
					// name and the reason from this slot.
					punishGUI.setItem(4, head);

					// Set Items //
					punishGUI.setItem(0, getItem(ChatColor.DARK_BLUE + "©Stonebridge2017", Material.BEDROCK, null));
					// Slot 8 is the exit button, handled in onClickEvent.
					punishGUI.setItem(8, getItem(ChatColor.DARK_RED + "Exit", Material.WOOD_DOOR, null));

					// Mute Teirs //
					punishGUI.setItem(19, getItem(ChatColor.GREEN + "Mute Teirs", Material.CHEST, null));
					// The layout uses three columns: a header in row 3 (slots 19, 22, 25) with
					// three buttons stacked below it at steps of 9 slots. For example, slots 28,
					// 37 and 46 hold the mute tiers. The Yes/No lore is only a display; the click
					// handler checks the same permission again.
					if (player.hasPermission("punish.punishment.10mm")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(28, getItem(ChatColor.GREEN + "10 min Mute", Material.WOOD_PLATE, perm));
						// perm is reused for every button, so it is cleared after each one to
						// leave the next button with a single lore line.
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(28, getItem(ChatColor.GREEN + "10 min Mute", Material.WOOD_PLATE, perm));
						perm.clear();
					}

					if (player.hasPermission("punish.punishment.1hm")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(37, getItem(ChatColor.GREEN + "1 hour Mute", Material.IRON_PLATE, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(37, getItem(ChatColor.GOLD + "1 hour Mute", Material.IRON_PLATE, perm));
						perm.clear();
					}

					if (player.hasPermission("punish.punishment.1dm")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(46, getItem(ChatColor.GREEN + "1 day Mute", Material.GOLD_PLATE, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(46, getItem(ChatColor.GREEN + "1 day Mute", Material.GOLD_PLATE, perm));
						perm.clear();
					}

					// TEMPBAN GUI //
					punishGUI.setItem(22, getItem(ChatColor.WHITE + "TempBan Teirs", Material.BOOK_AND_QUILL, null));

					// The temp-ban column repeats the mute pattern in slots 31, 40 and 49, each
					// guarded by its own permission node.
					if (player.hasPermission("punish.punishment.10mb")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(31, getItem(ChatColor.WHITE + "10 min Ban", Material.WOOD_PLATE, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(31, getItem(ChatColor.WHITE + "10 min Ban", Material.WOOD_PLATE, perm));
						perm.clear();
					}

					if (player.hasPermission("punish.punishment.1hb")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(40, getItem(ChatColor.WHITE + "1 hour Ban", Material.IRON_PLATE, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(40, getItem(ChatColor.WHITE + "1 hour Ban", Material.IRON_PLATE, perm));
						perm.clear();
					}

					if (player.hasPermission("punish.punishment.1db")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(49, getItem(ChatColor.WHITE + "1 day Ban", Material.GOLD_PLATE, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(49, getItem(ChatColor.WHITE + "1 day Ban", Material.GOLD_PLATE, perm));
						perm.clear();
					}

					// Other //
					punishGUI.setItem(25, getItem(ChatColor.GOLD + "Other", Material.COMMAND, null));

					// The last column holds permanent ban (34), kick (43) and warn (52) under the
					// Other header in slot 25.
					if (player.hasPermission("punish.punishment.permban")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(34, getItem(ChatColor.GOLD + "Permanent Ban", Material.BARRIER, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(34, getItem(ChatColor.GOLD + "Permanent Ban", Material.BARRIER, perm));
						perm.clear();
					}

					if (player.hasPermission("punish.punishment.kick")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(43, getItem(ChatColor.GOLD + "Kick", Material.MINECART, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(43, getItem(ChatColor.GOLD + "Kick", Material.MINECART, perm));
						perm.clear();
					}

					if (player.hasPermission("punish.punishment.warn")) {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.GREEN + "Yes");
						punishGUI.setItem(52, getItem(ChatColor.GOLD + "Warn", Material.PAPER, perm));
						perm.clear();
					} else {
						perm.add(ChatColor.GRAY + "Permission: " + ChatColor.RED + "No");
						punishGUI.setItem(52, getItem(ChatColor.GOLD + "Warn", Material.PAPER, perm));
						perm.clear();
					}

					// Open GUI //
					player.openInventory(punishGUI);
					// Opening the menu ends the command; the rest of the flow happens in
					// onClickEvent.
					return true;
				}
			}
		}
		return true;
	}

	private ItemStack getItem(String string, ItemStack itemStack) {
		return null;
	}

	private ItemStack Item(String name) {
		return null;
	}

	/**
	 * Builds a single item with the given display name and lore; the header and decoration items
	 * pass null, so they carry no lore lines.
	 */
	public static ItemStack getItem(String displayname, Material material, List<String> itemlore) {
		ItemStack is = new ItemStack(material);
		ItemMeta isMeta = is.getItemMeta();

		isMeta.setDisplayName(displayname);

		isMeta.setLore(itemlore);

		is.setItemMeta(isMeta);
		return is;
	}

	@EventHandler
	public void onClickEvent(InventoryClickEvent event) {
		// The clicker is cast to Player, because the handler needs both permission checks and
		// closeInventory.
		Player player = (Player) event.getWhoClicked();
		Inventory inventory = event.getInventory();
		if (event.getInventory() != null) {
			// Menus are recognised only by title, so any inventory whose name equals the current
			// menu's title is handled as the punish menu.
			if (inventory.getName().equals(punishGUI.getName())) {
				// The target is whatever display name the head in slot 4 carries, which is the
				// name typed in the command.
				String targetname = inventory.getItem(4).getItemMeta().getDisplayName();
				// Cancelling every click in the menu keeps items from being taken or moved,
				// including clicks on empty or decorative slots.
				event.setCancelled(true);
				// Mute Teir 1 //
				if (event.getRawSlot() == 28) {
					// Raw slots 0 to 53 are the menu itself, and the player's own inventory starts
					// at 54, so those clicks match none of the buttons. A player without the
					// permission gets no action and no message.
					if (player.hasPermission("punish.punishment.10mm")) {
						// The config template's %user% is replaced with the target name, and the
						// command runs as the console, so the clicker needs only the
						// punish.punishment node and not the command's own permission.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("10minmuteCMD").replace("%user%", targetname));
						player.closeInventory();
						// The broadcast reason is element 0 of the head's lore, the single line
						// set when the menu was built.
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been muted by Stonebridge Punish for 10 minutes for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						// Clearing here and in the other branches resets the shared lore once an
						// action has been taken.
						punishlore.clear();
					}
				}
				// Mute Teir 2 //
				if (event.getRawSlot() == 37) {
					if (player.hasPermission("punish.punishment.1hm")) {
						// Each tier reads its own config key (here 1hourmuteCMD); only %user% is
						// substituted, so the reason appears only in the broadcast.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("1hourmuteCMD").replace("%user%", targetname));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been muted by Stonebridge Punish for 1 hour for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Mute Teir 3 //
				if (event.getRawSlot() == 46) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.1dm")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("1daymuteCMD").replace("%user%", targetname));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been muted by Stonebridge Punish for 1 day for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Ban Teir 1 //
				if (event.getRawSlot() == 31) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.10mb")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("10minbanCMD").replace("%user%", targetname));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been banned by Stonebridge Punish for 10 minutes for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Ban Teir 2 //
				if (event.getRawSlot() == 40) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.1hb")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("1hourbanCMD").replace("%user%", targetname));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been banned by Stonebridge Punish for 1 hour for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Ban Teir 3 //
				if (event.getRawSlot() == 49) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.1db")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("1daybanCMD").replace("%user%", targetname));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been banned by Stonebridge Punish for 1 day for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Kick //
				if (event.getRawSlot() == 43) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.kick")) {
						// Kick also replaces %reason% with the lore line, after translating its
						// colour codes, so the kicked player's message can include the reason.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("Kick").replace("%user%", targetname).replace("%reason%",
								ChatColor.translateAlternateColorCodes('&', (String) inventory.getItem(4).getItemMeta().getLore().toArray()[0])));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been kicked by Stonebridge Punish for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Warn //
				if (event.getRawSlot() == 52) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.warn")) {
						// Warnings are counted under the key "<name>.Warnings" in the main config.
						// getInt gives 0 for a missing key, so a first warning stores 1, and
						// saveConfig writes it to disk right away.
						getConfig().set(targetname + ".Warnings", (getConfig().getInt(targetname + ".Warnings")) + 1);
						saveConfig();
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been given a warning by Stonebridge Punish for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// Perm ban //
				if (event.getRawSlot() == 34) {
					event.setCancelled(true);
					if (player.hasPermission("punish.punishment.permban")) {
						// Permanent ban fills both %user% and %reason%, like kick, using the
						// PermBan template whose presence onEnable also checks.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("PermBan").replace("%user%", targetname).replace("%reason%",
								ChatColor.translateAlternateColorCodes('&', (String) inventory.getItem(4).getItemMeta().getLore().toArray()[0])));
						player.closeInventory();
						if (getConfig().getBoolean("BroadcastPunishment")) {
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
									prefix + targetname + " has been permanently banned by Stonebridge Punish for " + ChatColor.RED + inventory.getItem(4).getItemMeta().getLore().toArray()[0]));
						}
						punishlore.clear();
					}
				}
				// EXIT BUTTON
				if (event.getRawSlot() == 8) {
					// Exit closes the menu without running any command.
					event.setCancelled(true);
					player.closeInventory();
					punishlore.clear();
				}
			}

		}
	}

	@EventHandler
	public void onCloseInv(InventoryCloseEvent event) {
		// The title is rebuilt from the config on every close and compared with the closed
		// inventory's name.
		String menuName = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MenuName"));
		if (event.getInventory().getName().equals(menuName)) {
			// The clear is delayed by 20 ticks, about one second, and runs on the server's main
			// thread.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				@Override
				public void run() {
					punishlore.clear();
				}
			}, 20L);
		}
	}
}
