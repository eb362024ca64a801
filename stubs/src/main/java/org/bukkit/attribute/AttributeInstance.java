// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getValue();
}
