// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Entity implements CommandSender {
    protected final String name;
    private final UUID uniqueId = UUID.randomUUID();
    public Location location;

    public Entity(String name) { this.name = name; }

    public UUID getUniqueId() { return uniqueId; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public void setVelocity(Vector velocity) { System.out.println(name + " velocity " + velocity); }

    public void setFireTicks(int ticks) { System.out.println(name + " fire ticks " + ticks); }

    @Override
    public void sendMessage(String message) { System.out.println("[" + name + "] " + ChatColor.stripColor(message)); }
}
