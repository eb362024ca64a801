// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(String name) { super(name); }

    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public AttributeInstance getAttribute(Attribute attribute) { return () -> 20; }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        this.health = health;
        System.out.println(name + " health " + health);
    }
}
