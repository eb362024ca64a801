// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
