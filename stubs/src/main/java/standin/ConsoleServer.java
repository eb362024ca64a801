// Stand-in for a Minecraft server, as none can be had here: loads the plug-in and plays the actions typed in.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ConsoleServer {
    static final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        System.setErr(System.out);
        PluginDescriptionFile description = new PluginDescriptionFile(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main", null)).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        World world = new World();
        CommandSender console = message -> System.out.println("[console] " + ChatColor.stripColor(message));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            try {
                if (w.length > 1 && w[1].startsWith("/")) {
                    CommandSender sender = w[0].equals("console") ? console : online(w[0]);
                    String label = w[1].substring(1), name = label.toLowerCase();
                    if (((Map<?, ?>) description.get("commands")).containsKey(name)) {
                        plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(w, 2, w.length));
                    } else sender.sendMessage("Unknown command");
                    continue;
                }
                switch (w[0]) {
                    case "join" -> {
                        Player p = players.computeIfAbsent(w[1], Player::new);
                        p.location = new Location(world, 0.5, 64, 0.5);
                        p.online = true;
                        world.entities.add(p);
                        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(p));
                    }
                    case "quit" -> {
                        Player p = online(w[1]);
                        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(p));
                        p.online = false;
                        world.entities.remove(p);
                    }
                    case "op" -> players.computeIfAbsent(w[1], Player::new).op = true;
                    case "hold" -> online(w[1]).itemInMainHand = new ItemStack(Material.valueOf(w[2].toUpperCase()));
                    case "look" -> {
                        Location l = online(w[1]).location;
                        l.yaw = Float.parseFloat(w[2]);
                        l.pitch = Float.parseFloat(w[3]);
                    }
                    case "tp" -> {
                        Location l = online(w[1]).location;
                        l.x = Double.parseDouble(w[2]);
                        l.y = Double.parseDouble(w[3]);
                        l.z = Double.parseDouble(w[4]);
                    }
                    case "health" -> online(w[1]).setHealth(Double.parseDouble(w[2]));
                    case "click" -> {
                        Player p = online(w[1]);
                        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.valueOf(w[2].toUpperCase()), p.itemInMainHand));
                    }
                    case "tick" -> {
                        for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) {
                            BukkitRunnable.tick();
                            Thread.sleep(50);
                        }
                    }
                    default -> throw new IllegalArgumentException("unknown action " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("Cannot do '" + line + "': " + e);
            }
        }
        plugin.onDisable();
    }

    static Player online(String name) {
        Player p = players.get(name);
        if (p == null || !p.isOnline()) throw new IllegalArgumentException(name + " is not online");
        return p;
    }
}
