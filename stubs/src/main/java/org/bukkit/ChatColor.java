// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }

    public static String stripColor(String text) { return text.replaceAll("§.", ""); }

    @Override
    public String toString() { return "§" + code; }
}
