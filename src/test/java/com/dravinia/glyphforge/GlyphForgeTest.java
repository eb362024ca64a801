package com.dravinia.glyphforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlyphForgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path config(String yaml) throws Exception {
        Path file = folder.getRoot().toPath().resolve("plugins/GlyphForge/config.yml");
        Files.createDirectories(file.getParent());
        return yaml == null ? file : Files.writeString(file, yaml);
    }

    // Feeds the lines to the stand-in server, run in this test's folder, and checks that its output holds each text.
    private String run(String lines, String... texts) throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "standin.ConsoleServer").directory(folder.getRoot()).start();
        server.getOutputStream().write(lines.getBytes());
        server.getOutputStream().close();
        String out = new String(server.getInputStream().readAllBytes());
        assertEquals(out, 0, server.waitFor());
        for (String text : texts) assertTrue(text + " in\n" + out, out.contains(text));
        return out;
    }

    private static int count(String out, String text) { return out.split(text, -1).length - 1; }

    // Right-clicks, looks at each yaw/pitch corner and half-way to the next, a tick each, and right-clicks again.
    private static String draw(double... c) {
        String lines = "click Steve RIGHT_CLICK_AIR\n";
        for (int i = 0; i < c.length; i += 2) {
            lines += "look Steve " + c[i] + " " + c[i + 1] + "\ntick\n";
            if (i + 2 < c.length) lines += "look Steve " + (c[i] + c[i + 2]) / 2 + " " + (c[i + 1] + c[i + 3]) / 2 + "\ntick\n";
        }
        return lines + "click Steve RIGHT_CLICK_AIR\n";
    }

    private static String circle() {
        double[] c = new double[26];
        for (int i = 0; i < 26; i++) c[i] = 20 * Math.cos(i / 2 * Math.PI / 6 - i % 2 * Math.PI / 2);
        return draw(c);
    }

    private static final String START = "join Steve\nhold Steve BLAZE_ROD\n";
    private static final String FAST = "drawing:\n  sample-rate-ticks: 1\n";
    private static final String SQUARE = draw(10, -20, 20, -20, 20, 20, -20, 20, -20, -20, 20, -20, 20, -10);

    @Test
    public void enableWritesTheDefaultConfigAndUsesChangedValues() throws Exception {
        run(START + "click Steve RIGHT_CLICK_AIR", "GlyphForge enabled", "Glyph drawing started!");
        String yaml = Files.readString(config(null));
        assertTrue(yaml.contains("material: BLAZE_ROD"));
        config(yaml.replace("BLAZE_ROD", "PACKED_ICE").replace("[circle, triangle, line]", "[zigzag]"));
        String out = run(START + "click Steve RIGHT_CLICK_AIR\nSteve /glyph list\nhold Steve PACKED_ICE\nclick Steve RIGHT_CLICK_AIR",
            " - zigzag\n[Steve] Glyph drawing started!");
        assertEquals(1, count(out, "Glyph drawing started!"));
        assertEquals(0, count(out, " - circle"));
    }

    @Test
    public void joinWelcomesShowsALearnedGlyphOnceAndNoticesOperators() throws Exception {
        String out = run("join Steve\nSteve /glyph learn square\nquit Steve\njoin Steve\nquit Steve\njoin Steve\nop Alex\njoin Alex",
            "[Alex] GlyphForge 1.0.0 is running on this server.");
        assertEquals(3, count(out, "Welcome, mage!"));
        assertEquals(1, count(out, "\\[Steve\\] Your knowledge of the square glyph deepens..."));
        assertEquals(1, count(out, "is running on this server"));
    }

    @Test
    public void glyphCommands() throws Exception {
        String out = run("join Steve\nSteve /glyph\nconsole /glyph list\nSteve /glyph list\nSteve /glyph learn\nSteve /glyph learn Square\n"
            + "Steve /glyph learn square\nSteve /glyph create star\nSteve /glyph create Star heal\nSteve /glyph list\nSteve /glyph cast",
            "[Steve] GlyphForge: /glyph <list|learn|create>", "[console] Players only.", "Usage: /glyph learn <spellname>",
            "You have inscribed the square glyph in your memory.", "You already know that glyph.", "Usage: /glyph create <name> <effect>",
            "Forged custom glyph: star => heal", "Custom glyphs:\n[Steve]  - star => heal", "Unknown subcommand. Use /glyph <list|learn|create>");
        assertEquals(1, count(out, " - square\n"));
    }

    @Test
    public void drawingWithTheWand() throws Exception {
        config("drawing:\n  sample-rate-ticks: 3\n  max-time-seconds: 1\n");
        String out = run("join Steve\nhold Steve PACKED_ICE\nclick Steve RIGHT_CLICK_AIR\nhold Steve BLAZE_ROD\nclick Steve LEFT_CLICK_AIR\n"
            + "tick 3\nclick Steve RIGHT_CLICK_AIR\ntick 7\nclick Steve RIGHT_CLICK_BLOCK\ntick 3\nclick Steve RIGHT_CLICK_AIR\n"
            + "quit Steve\ntick 3\njoin Steve\nclick Steve RIGHT_CLICK_AIR\ntick 25", "Glyph faded - too slow!");
        assertEquals(3, count(out.substring(0, out.indexOf("Glyph too short to recognize.")), "particle WITCH"));
        assertEquals(3, count(out, "Glyph drawing started!"));
    }

    @Test
    public void shapesCastTheirSpells() throws Exception {
        config(FAST);
        String out = run(START + "join Bob\ntp Bob 0.5 64 6\nSteve /glyph learn square\nSteve /glyph learn zigzag\n"
            + draw(0, -30, 0, -15, 0, 0, 0, 15, 0, 30) + circle() + draw(8, -5, 17, 10, -17, 10, 0, -20, 8, -5) + SQUARE
            + "health Bob 10\n" + draw(-30, -10, -15, 10, 0, -10, 15, 10, 30, -10),
            "lightning at 0.50, 64.00, 3.50\n[Steve] Cast: line", "particle SNOWFLAKE x50 at -0.53, 65.62, 3.32\n[Steve] Cast: circle",
            "Bob fire ticks 100\nBob velocity 0.13, 0.40, 0.80", "[Steve] Cast: triangle", "Bob velocity -0.22, 0.47, -0.60",
            "[Steve] Cast: square", "Steve health 20.0", "Bob health 16.0", "[Steve] Cast: zigzag");
        assertEquals(28, count(out, "block PACKED_ICE"));
    }

    @Test
    public void unlearnedShapesAreRefusedAndCustomGlyphsCastTheirEffect() throws Exception {
        config(FAST);
        String out = run(START + SQUARE + "Steve /glyph create square heal\n" + SQUARE + "Steve /glyph create circle void\n" + circle(),
            "You drew a square glyph, but you have not learned it.", "Steve health 20.0", "[Steve] Cast: heal",
            "The arcane energies fizzle...\n[Steve] Cast: void");
        assertEquals(0, count(out, "Cast: square"));
    }
}
