// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final List<Integer> position;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        position = List.of(x, y, z);
    }

    public Material getType() { return world.blocks.getOrDefault(position, position.get(1) < 64 ? Material.GRASS_BLOCK : Material.AIR); }

    public void setType(Material type) {
        world.blocks.put(position, type);
        System.out.println("block " + type + " at " + position);
    }
}
