// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private static final List<BukkitRunnable> tasks = new ArrayList<>();
    private static long currentTick;
    private long nextTick, period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        nextTick = currentTick + delay;
        this.period = period;
        tasks.add(this);
    }

    public void cancel() { tasks.remove(this); }

    public static void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!tasks.contains(task) || task.nextTick > currentTick) continue;
            task.nextTick = currentTick + task.period;
            task.run();
        }
    }
}
