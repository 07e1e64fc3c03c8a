// Stand-in for the Bukkit API, which is not served here.
package org.bukkit;

public enum Material {
	BARRIER, BEDROCK, BOOK_AND_QUILL, CHEST, COMMAND, GOLD_PLATE, IRON_PLATE, MINECART, PAPER, SKULL_ITEM, WOOD_DOOR, WOOD_PLATE
}
