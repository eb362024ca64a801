/*
 * Turns right-clicks with a wand item into glyphs drawn in mid-air and casts spells from them. A
 * first click starts a repeating task that records a point ahead of the player's eyes, and a
 * second click stops it, classifies the path as a shape and runs a world effect if the player
 * knows that shape or it has a custom glyph entry. State is kept in maps keyed by player UUID: the
 * drawing in progress, its start time, learned spells and a message for the next join. A
 * server-wide map links custom glyph names to effects. Settings are read once in onEnable, and the
 * /glyph command lists, learns and creates glyphs.
 */
package com.dravinia.glyphforge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GlyphForge extends JavaPlugin implements Listener {

    // config
    private int maxDrawTime;
    /**
     * Fewest sampled points a drawing needs before it is classified at all.
     */
    private int minPoints;
    /**
     * Scales the effect radii and the heal amount, so 2.0 doubles the gravity well from 8 to 16
     * blocks.
     */
    private double effectPower;
    private boolean particlesEnabled;
    /**
     * Kept as a name and resolved on every interaction, so an unknown name falls back to BLAZE_ROD
     * there instead of failing at startup.
     */
    private String wandMaterial;
    private List<String> defaultSpells;
    /**
     * Period of the sampling timer; at the default 2 ticks and 20 ticks per second, about 10
     * points are recorded each second.
     */
    private int sampleRateTicks;

    // runtime state
    private final Map<UUID, List<Vector>> drawingPoints = new HashMap<>();
    private final Map<UUID, Long> drawingStartTime = new HashMap<>();
    /**
     * Each player's set is created lazily as a copy of defaultSpells, so learning a spell never
     * changes another player's set.
     */
    private final Map<UUID, Set<String>> learnedSpells = new HashMap<>();
    /**
     * Holds one message per player; a later /glyph learn replaces it, and the next join consumes
     * it.
     */
    private final Map<UUID, String> pendingWelcome = new HashMap<>();
    /**
     * Keys and values are lowercased names; a key that matches a detected shape overrides that
     * shape's effect for every player.
     */
    private final Map<String, String> customGlyphs = new HashMap<>();

    @Override
    public void onEnable() {
        DraviniaAdminNotice.register(this);
        // Writes the bundled config only if none exists; each getter below falls back to its
        // second argument when a key is missing.
        saveDefaultConfig();

        this.maxDrawTime      = getConfig().getInt("drawing.max-time-seconds", 10);
        this.minPoints        = getConfig().getInt("drawing.min-points", 8);
        this.sampleRateTicks  = getConfig().getInt("drawing.sample-rate-ticks", 2);
        this.effectPower      = getConfig().getDouble("effects.power-multiplier", 1.0);
        this.particlesEnabled = getConfig().getBoolean("effects.particles-enabled", true);
        this.wandMaterial     = getConfig().getString("wand.material", "BLAZE_ROD");
        this.defaultSpells    = getConfig().getStringList("spells.default-known");
        // An empty or absent list falls back to the three basic shapes, so a config that lists no
        // default spells still grants them.
        if (defaultSpells == null || defaultSpells.isEmpty()) {
            defaultSpells = new ArrayList<>();
            defaultSpells.add("circle");
            defaultSpells.add("triangle");
            defaultSpells.add("line");
        }

        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("GlyphForge enabled - draw glyphs in mid-air to cast spells!");
    }

    @Override
    public void onDisable() {
        // A sampling task still scheduled would cancel itself on its next run, because the map no
        // longer returns its list.
        drawingPoints.clear();
        drawingStartTime.clear();
        getLogger().info("GlyphForge disabled.");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID id = player.getUniqueId();
        // putIfAbsent keeps spells learned earlier in this session when the player rejoins.
        learnedSpells.putIfAbsent(id, new HashSet<>(defaultSpells));

        // remove makes the learn message show only once, on the next join after it was set.
        String pending = pendingWelcome.remove(id);
        if (pending != null) {
            player.sendMessage(ChatColor.LIGHT_PURPLE + pending);
        } else {
            player.sendMessage(ChatColor.LIGHT_PURPLE + "Welcome, mage! Use "
                + ChatColor.AQUA + "/glyph list"
                + ChatColor.LIGHT_PURPLE + " to view known glyphs.");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        // Dropping the entry also stops the sampling task on its next run, since its list is no
        // longer the mapped one.
        drawingPoints.remove(id);
        drawingStartTime.remove(id);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        if (item == null) return;

        // matchMaterial returns null for an unrecognised name, which is what triggers the
        // fallback.
        Material wand = Material.matchMaterial(wandMaterial);
        if (wand == null) wand = Material.BLAZE_ROD;
        if (item.getType() != wand) return;

        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        UUID id = player.getUniqueId();
        // Right-clicks toggle the drawing: with no drawing a click starts one, and with one in
        // progress a click finishes it.
        if (!drawingPoints.containsKey(id)) {
            startDrawing(player);
        } else {
            finishDrawing(player);
        }
        // Cancelling stops the wand's normal right-click use on air or a block.
        event.setCancelled(true);
    }

    private void startDrawing(Player player) {
        UUID id = player.getUniqueId();
        List<Vector> points = new ArrayList<>();
        drawingPoints.put(id, points);
        drawingStartTime.put(id, System.currentTimeMillis());
        player.sendMessage(ChatColor.AQUA + "Glyph drawing started! Trace a pattern, then right-click again.");

        // The task keeps the list it was given. If a drawing finishes and another starts before it
        // runs again, the new list differs, so the old task stops and only one task samples each
        // drawing.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (drawingPoints.get(id) != points || !player.isOnline()) {
                    cancel();
                    return;
                }
                long elapsed = System.currentTimeMillis() - drawingStartTime.getOrDefault(id, 0L);
                // Seconds become milliseconds as a long, so the default 10 times out after 10000
                // ms of drawing.
                if (elapsed > maxDrawTime * 1000L) {
                    drawingPoints.remove(id);
                    drawingStartTime.remove(id);
                    player.sendMessage(ChatColor.RED + "Glyph faded - too slow!");
                    cancel();
                    return;
                }
                // The point lies two blocks along the look direction from the eyes, so the glyph
                // follows where the player looks rather than where they walk.
                Location loc = player.getEyeLocation().add(player.getLocation().getDirection().multiply(2));
                points.add(loc.toVector());
                if (particlesEnabled) {
                    player.getWorld().spawnParticle(Particle.WITCH, loc, 3, 0.05, 0.05, 0.05, 0);
                    player.getWorld().spawnParticle(Particle.END_ROD, loc, 1, 0, 0, 0, 0);
                }
            }
        }.runTaskTimer(this, 0L, sampleRateTicks);
    }

    private void finishDrawing(Player player) {
        UUID id = player.getUniqueId();
        List<Vector> points = drawingPoints.remove(id);
        drawingStartTime.remove(id);
        // With the defaults (2-tick rate, 8 points), samples land at ticks 0, 2, …, 14, so a
        // drawing must last about 0.7 s.
        if (points == null || points.size() < minPoints) {
            player.sendMessage(ChatColor.RED + "Glyph too short to recognize.");
            return;
        }
        String shape = detectShape(points);
        // detectShape only returns point, circle, triangle, square, line or zigzag, so a custom
        // glyph is reachable only under one of those names. Such an entry also skips the learned
        // check for everyone.
        Set<String> known = learnedSpells.computeIfAbsent(id, k -> new HashSet<>(defaultSpells));
        boolean isCustom = customGlyphs.containsKey(shape);
        if (!known.contains(shape) && !isCustom) {
            player.sendMessage(ChatColor.YELLOW + "You drew a " + shape + " glyph, but you have not learned it.");
            return;
        }
        // The effect is either the shape itself or the custom value; triggerEffect accepts both
        // kinds of name.
        String effect = isCustom ? customGlyphs.get(shape) : shape;
        triggerEffect(player, effect);
        player.sendMessage(ChatColor.LIGHT_PURPLE + "Cast: " + ChatColor.AQUA + effect);
    }

    /**
     * Classifies by bounding box, whether the path is closed, and the number of sharp turns from
     * countCorners; points must be non-empty, which minPoints ensures.
     */
    private String detectShape(List<Vector> points) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (Vector v : points) {
            if (v.getX() < minX) minX = v.getX();
            if (v.getX() > maxX) maxX = v.getX();
            if (v.getY() < minY) minY = v.getY();
            if (v.getY() > maxY) maxY = v.getY();
            if (v.getZ() < minZ) minZ = v.getZ();
            if (v.getZ() > maxZ) maxZ = v.getZ();
        }
        double width  = maxX - minX;
        double height = maxY - minY;
        double depth  = maxZ - minZ;
        double maxExtent = Math.max(width, Math.max(height, depth));
        // A path that never moved more than a thousandth of a block is a point; it has no effect
        // mapping, so casting it fizzles.
        if (maxExtent < 0.001) return "point";

        Vector start = points.get(0);
        Vector end   = points.get(points.size() - 1);
        double startEndDist = start.distance(end);
        // The path counts as closed when its ends are nearer than 40% of the largest extent; with
        // an extent of 3 blocks the ends must be under 1.2 apart.
        boolean closed = startEndDist < (maxExtent * 0.4);

        // The larger of the X and Z widths is used, because the drawing plane depends on which way
        // the player faces.
        double horizontal = Math.max(width, depth);
        int corners = countCorners(points);

        // Closed paths with up to 2 corners are circles, 3 or 4 are triangles and 5 or more are
        // squares; smooth curves seldom turn over 45° between samples, so they count few corners.
        if (closed) {
            if (corners <= 2) return "circle";
            if (corners <= 4) return "triangle";
            return "square";
        }
        // Open paths only yield line or zigzag: a mostly vertical stroke, 1.5 times taller than
        // wide, with few corners is a line.
        if (height > (horizontal * 1.5) && corners <= 2) return "line";
        if (corners >= 3) return "zigzag";
        return "line";
    }

    /**
     * For each run of three consecutive samples, counts a corner when the second segment turns
     * more than 45° (π/4 radians) from the first. Segments shorter than 0.1 blocks (squared length
     * 0.01) are skipped, so holding still adds no corners.
     */
    private int countCorners(List<Vector> points) {
        int corners = 0;
        for (int i = 2; i < points.size(); i++) {
            Vector a = points.get(i - 2);
            Vector b = points.get(i - 1);
            Vector c = points.get(i);
            Vector ab = b.clone().subtract(a);
            Vector bc = c.clone().subtract(b);
            if (ab.lengthSquared() < 0.01 || bc.lengthSquared() < 0.01) continue;
            double angle = ab.angle(bc);
            if (angle > Math.PI / 4) corners++;
        }
        return corners;
    }

    private void triggerEffect(Player player, String effect) {
        // Effects are centred three blocks ahead of the eyes.
        Location origin = player.getEyeLocation().add(player.getLocation().getDirection().multiply(3));
        World world = player.getWorld();
        // Lowercasing lets spell names and shape names map to the same effect; any other name,
        // including point, reaches the fizzle branch.
        String key = effect.toLowerCase();
        if (key.equals("ice_wall") || key.equals("circle"))             createIceWall(player, origin);
        else if (key.equals("gravity_well") || key.equals("square"))    createGravityWell(player, origin);
        else if (key.equals("fire_burst") || key.equals("triangle"))    createFireBurst(player, origin);
        else if (key.equals("lightning_strike") || key.equals("line"))  world.strikeLightning(safeGroundLocation(world, origin));
        else if (key.equals("heal") || key.equals("zigzag"))            healNearby(player);
        else {
            world.spawnParticle(Particle.WITCH, origin, 30, 1, 1, 1, 0.05);
            player.sendMessage(ChatColor.GRAY + "The arcane energies fizzle...");
        }
    }

    /**
     * Scans down from the highest block in the column for a solid block with two blocks of plain
     * AIR above it and returns the centre of the block above. If none is found, it uses the spot
     * one block above the top.
     */
    private Location safeGroundLocation(World world, Location origin) {
        int x = origin.getBlockX();
        int z = origin.getBlockZ();
        int topY = world.getHighestBlockYAt(x, z);
        for (int y = topY; y > world.getMinHeight(); y--) {
            Block b = world.getBlockAt(x, y, z);
            Block above  = world.getBlockAt(x, y + 1, z);
            Block above2 = world.getBlockAt(x, y + 2, z);
            if (b.getType().isSolid() && above.getType() == Material.AIR && above2.getType() == Material.AIR) {
                return new Location(world, x + 0.5, y + 1, z + 0.5);
            }
        }
        return new Location(world, x + 0.5, topY + 1, z + 0.5);
    }

    private void createIceWall(Player player, Location origin) {
        World world = origin.getWorld();
        // The look direction is flattened to horizontal; looking straight up or down leaves almost
        // nothing, so +X is used instead.
        Vector forward = player.getLocation().getDirection().setY(0);
        if (forward.lengthSquared() < 0.01) forward = new Vector(1, 0, 0);
        forward.normalize();
        // Rotating forward 90° about the vertical axis gives the direction the wall extends
        // sideways.
        Vector right = new Vector(-forward.getZ(), 0, forward.getX());
        // Power 1 gives radius 3: 7 columns 4 blocks high, up to 28 blocks. Power 0.2 gives 0.6,
        // raised to 1, so 3 columns; the int cast truncates, so power 1.5 gives 4.
        int radius = (int) Math.max(1, 3 * effectPower);
        for (int i = -radius; i <= radius; i++) {
            for (int h = 0; h < 4; h++) {
                Location l = origin.clone().add(right.clone().multiply(i)).add(0, h, 0);
                Block b = l.getBlock();
                // Only air is replaced, so existing blocks are left as they were.
                if (b.getType() == Material.AIR) b.setType(Material.PACKED_ICE);
            }
        }
        world.playSound(origin, Sound.BLOCK_GLASS_BREAK, 1.0f, 0.7f);
        if (particlesEnabled) world.spawnParticle(Particle.SNOWFLAKE, origin, 50, 2, 2, 2, 0.1);
    }

    private void createGravityWell(Player player, Location origin) {
        World world = origin.getWorld();
        // getNearbyEntities takes half-sizes of a box, so the reach is a cube of 16 blocks across
        // at power 1, not a sphere.
        double radius = 8.0 * effectPower;
        for (Entity e : world.getNearbyEntities(origin, radius, radius, radius)) {
            if (e == player) continue;
            if (!(e instanceof LivingEntity)) continue;
            // Each living entity other than the caster is given a velocity of 0.8 pointing toward
            // the origin.
            Vector pull = origin.toVector().subtract(e.getLocation().toVector()).normalize().multiply(0.8);
            e.setVelocity(pull);
        }
        if (particlesEnabled) {
            world.spawnParticle(Particle.PORTAL, origin, 100, 1, 1, 1, 0.5);
            world.spawnParticle(Particle.DRAGON_BREATH, origin, 30, 0.5, 0.5, 0.5, 0.05);
        }
        world.playSound(origin, Sound.ENTITY_ENDER_DRAGON_GROWL, 0.5f, 1.5f);
    }

    private void createFireBurst(Player player, Location origin) {
        World world = origin.getWorld();
        double radius = 5.0 * effectPower;
        for (Entity e : world.getNearbyEntities(origin, radius, radius, radius)) {
            if (e == player) continue;
            if (!(e instanceof LivingEntity)) continue;
            // 100 ticks sets the target burning for five seconds.
            e.setFireTicks(100);
            Vector dir = e.getLocation().toVector().subtract(origin.toVector());
            if (dir.lengthSquared() < 0.01) dir = new Vector(0, 1, 0);
            // The direction is normalised before Y is set to 0.4, so the horizontal push has
            // length 1 and the upward part is added to it.
            Vector push = dir.normalize().setY(0.4);
            e.setVelocity(push);
        }
        world.spawnParticle(Particle.FLAME, origin, 80, 1.5, 1.5, 1.5, 0.2);
        world.spawnParticle(Particle.LAVA, origin, 20, 1, 1, 1, 0);
        world.playSound(origin, Sound.ENTITY_BLAZE_SHOOT, 1.5f, 1.0f);
    }

    private void healNearby(Player player) {
        World world = player.getWorld();
        // The radius is fixed at 6 and not scaled by effectPower; only players are healed, and the
        // caster is among them.
        double radius = 6.0;
        for (Entity e : world.getNearbyEntities(player.getLocation(), radius, radius, radius)) {
            if (e instanceof Player p) {
                double max = p.getAttribute(Attribute.MAX_HEALTH).getValue();
                // The heal is capped at maximum health: at 15 of 20 with power 1, 15 + 6 = 21 is
                // cut to 20.
                p.setHealth(Math.min(max, p.getHealth() + (6.0 * effectPower)));
                if (particlesEnabled) {
                    world.spawnParticle(Particle.HEART, p.getLocation().add(0, 2, 0), 5, 0.3, 0.3, 0.3, 0);
                }
            }
        }
        world.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 2.0f);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("glyph")) return false;
        if (args.length == 0) {
            sender.sendMessage(ChatColor.GOLD + "GlyphForge: " + ChatColor.YELLOW + "/glyph <list|learn|create>");
            return true;
        }

        String sub = args[0].toLowerCase();
        if (sub.equals("list")) {
            if (!(sender instanceof Player p)) {
                sender.sendMessage("Players only.");
                return true;
            }
            // Lists the sender's learned set; custom glyphs are shown to everyone because they
            // apply server-wide.
            Set<String> known = learnedSpells.computeIfAbsent(p.getUniqueId(), k -> new HashSet<>(defaultSpells));
            sender.sendMessage(ChatColor.LIGHT_PURPLE + "Known glyphs:");
            for (String s : known) {
                sender.sendMessage(ChatColor.AQUA + " - " + s);
            }
            if (!customGlyphs.isEmpty()) {
                sender.sendMessage(ChatColor.GOLD + "Custom glyphs:");
                for (Map.Entry<String,String> e : customGlyphs.entrySet()) {
                    sender.sendMessage(ChatColor.YELLOW + " - " + e.getKey() + " => " + e.getValue());
                }
            }
            return true;
        }

        if (sub.equals("learn")) {
            if (!(sender instanceof Player p)) {
                sender.sendMessage("Players only.");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Usage: /glyph learn <spellname>");
                return true;
            }
            String spell = args[1].toLowerCase();
            Set<String> known = learnedSpells.computeIfAbsent(p.getUniqueId(), k -> new HashSet<>(defaultSpells));
            // Set.add returns false when the name is already present. Any name is accepted, but
            // only names that detectShape can return will ever be cast from this set.
            if (known.add(spell)) {
                p.sendMessage(ChatColor.GREEN + "You have inscribed the " + spell + " glyph in your memory.");
                pendingWelcome.put(p.getUniqueId(), "Your knowledge of the " + spell + " glyph deepens...");
            } else {
                p.sendMessage(ChatColor.YELLOW + "You already know that glyph.");
            }
            return true;
        }

        // No Player check here, so the console can create glyphs too; an existing name is
        // overwritten.
        if (sub.equals("create")) {
            if (args.length < 3) {
                sender.sendMessage(ChatColor.RED + "Usage: /glyph create <name> <effect>");
                return true;
            }
            String name = args[1].toLowerCase();
            String effect = args[2].toLowerCase();
            customGlyphs.put(name, effect);
            sender.sendMessage(ChatColor.GREEN + "Forged custom glyph: " + ChatColor.AQUA + name + ChatColor.GREEN + " => " + ChatColor.AQUA + effect);
            return true;
        }

        sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use /glyph <list|learn|create>");
        return true;
    }
}
