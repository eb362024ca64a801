// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.event;

public interface Listener {}
