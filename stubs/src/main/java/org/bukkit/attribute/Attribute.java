// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH }
