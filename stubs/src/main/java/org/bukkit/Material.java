// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit;

public enum Material {
    AIR(false), BLAZE_ROD(false), GRASS_BLOCK(true), PACKED_ICE(true);

    private final boolean solid;

    Material(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return solid; }

    public static Material matchMaterial(String name) {
        for (Material m : values()) if (m.name().equalsIgnoreCase(name)) return m;
        return null;
    }
}
