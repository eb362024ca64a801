// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    public final List<Entity> entities = new ArrayList<>();
    public final Map<List<Integer>, Material> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public int getMinHeight() { return -64; }

    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > getMinHeight() && getBlockAt(x, y, z).getType() == Material.AIR) y--;
        return y;
    }

    public List<Entity> getNearbyEntities(Location at, double dx, double dy, double dz) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.location;
            if (Math.abs(l.x - at.x) <= dx && Math.abs(l.y - at.y) <= dy && Math.abs(l.z - at.z) <= dz) near.add(e);
        }
        return near;
    }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        System.out.println("particle " + particle + " x" + count + " at " + at);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) { System.out.println("sound " + sound + " at " + at); }

    public void strikeLightning(Location at) { System.out.println("lightning at " + at); }
}
