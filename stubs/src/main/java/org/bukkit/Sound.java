// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit;

public enum Sound { BLOCK_GLASS_BREAK, ENTITY_ENDER_DRAGON_GROWL, ENTITY_BLAZE_SHOOT, BLOCK_BEACON_ACTIVATE }
