// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit;

public enum Particle { WITCH, END_ROD, SNOWFLAKE, PORTAL, DRAGON_BREATH, FLAME, LAVA, HEART }
