// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity {
    public boolean online, op;
    public ItemStack itemInMainHand;

    public Player(String name) { super(name); }

    public boolean isOnline() { return online; }

    public boolean isOp() { return op; }
}
