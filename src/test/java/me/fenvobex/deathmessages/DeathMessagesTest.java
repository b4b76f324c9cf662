/*
 * Runs the plug-in on one 1.20.4 server with PlaceholderAPI, started once for the whole class, and
 * checks the death messages it sends, its hover text, the game rule it toggles, its reload command
 * and its colour and version helpers. All tests share the server, the three players and the files
 * in the data folder. The per-test reset ticks away any pending rule change and empties every
 * received list. Tests that rewrite a file restore it in a finally block and reload, so later
 * tests see the shipped text. Hover text shows in braces right after the name it belongs to.
 */
package me.fenvobex.deathmessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.fenvobex.deathmessages.Utils.Chat.Colors;
import me.fenvobex.deathmessages.Utils.Death.DeathCause;
import me.fenvobex.deathmessages.Utils.HoverMessages.HoverUtils;
import me.fenvobex.deathmessages.Utils.Updates.ConfigChecker;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInArrow;
import standin.StandInMob;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * The plug-in as a 1.20.4 server with PlaceholderAPI loads and runs it. Steve dies, Alex kills or
 * watches, and Sam holds deathmessage.ignore.
 */
class DeathMessagesTest {

    /**
     * Static so that JUnit makes one folder for the class, matching the one server started in
     * start().
     */
    @TempDir
    static Path folder;
    static StandInServer server;
    static List<String> startLog;
    static StandInPlayer steve;
    static StandInPlayer alex;
    static StandInPlayer sam;

    /**
     * Publishing version 2.0 makes the update check report the latest version, as the first test
     * asserts.
     */
    @BeforeAll
    static void start() throws Exception {
        server = TestServers.start(folder, "1.20.4-R0.1-SNAPSHOT", true, "2.0");
        // Copied because clear() wipes the console before every test, and the startup lines are
        // needed later.
        startLog = List.copyOf(server.console.received);
        steve = server.join("Steve");
        alex = server.join("Alex");
        // Only Sam holds the ignore permission, so he is the player whom Allow Ignoring keeps out.
        sam = server.join("Sam", "deathmessage.ignore");
    }

    /**
     * A death turns the death-message rule off for up to 100 ticks, so ticking 100 first keeps an
     * earlier test's death from leaking into this one; Alex's hand is emptied because some tests
     * arm him.
     */
    @BeforeEach
    void clear() {
        server.tick(100);
        List.of(steve, alex, sam).forEach(player -> player.received.clear());
        server.console.received.clear();
        alex.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
    }

    /** Kills Steve; every player who doesn't ignore gets the same message, which comes back without colours. */
    private static String kill(Entity killer, DamageCause cause) {
        // 20 damage is a player's full default health, so every call kills Steve.
        server.damage(steve, killer, cause, 20);
        // Alex stands for every player who doesn't ignore; the list is given as the failure text
        // so a wrong count shows what arrived.
        assertEquals(1, alex.received.size(), alex.received.toString());
        assertEquals(alex.received, steve.received);
        // Both lists are emptied so the next kill in the same test again finds exactly one
        // message; Sam's list is left for the tests that look at it.
        String message = alex.received.remove(0);
        steve.received.clear();
        // The colour codes are removed so the asserts compare words and hover text only.
        return ChatColor.stripColor(message);
    }

    /**
     * The console gets the coloured line without hover text, so asserts against it keep the §
     * codes.
     */
    private static String lastConsoleLine() {
        return server.console.received.get(server.console.received.size() - 1);
    }

    /**
     * The check that the text is present makes a changed shipped file fail here instead of
     * silently editing nothing; the reload then applies the edit.
     */
    private static void edit(Path file, String from, String to) throws Exception {
        String text = Files.readString(file);
        assertTrue(text.contains(from), from);
        Files.writeString(file, text.replace(from, to));
        server.dispatchCommand(server.console, "deathmessage reload");
    }

    @Test
    void enablingWritesBothFilesHooksPlaceholderApiAndChecksForUpdates() throws Exception {
        Path data = TestServers.dataFolder(folder);
        Path jar = TestServers.PLUGIN.toPath();
        // The data folder starts empty, so both files must be byte-for-byte the ones shipped in
        // target/classes.
        assertEquals(Files.readString(jar.resolve("config.yml")), Files.readString(data.resolve("config.yml")));
        assertEquals(Files.readString(jar.resolve("data/Death Messages.yml")), Files.readString(data.resolve("data/Death Messages.yml")));
        // Checked against startLog because the per-test reset has already cleared these lines from
        // the console.
        assertTrue(startLog.contains("[DeathMessages] Hooked into PlaceholderAPI."), startLog.toString());
        assertTrue(startLog.contains("[DeathMessages] You are running the latest version, 2.0."), startLog.toString());
    }

    @Test
    void aMobKillGivesEveryoneTheMobsMessageWithHoverText() {
        StandInMob zombie = new StandInMob(EntityType.ZOMBIE, server.world);
        // An unnamed mob uses "by a %entity%" with no hover on the mob; the console line below
        // gets the same words in colour.
        assertEquals("Steve{Steve\nDied at 0, 64, 0} was eaten by a Zombie", kill(zombie, DamageCause.ENTITY_ATTACK));
        assertEquals("§bSteve §7was eaten by a §cZombie", lastConsoleLine());

        // A custom name switches to the named-mob line and adds a hover naming the mob's type and
        // its victim.
        zombie.setCustomName("Bob");
        assertEquals("Steve{Steve\nDied at 0, 64, 0} was slain by Bob{Bob\nA Zombie that killed Steve}",
                kill(zombie, DamageCause.ENTITY_ATTACK));

        // With no stored message, an attack by a mob is looked up by the mob.
        DeathMessages.getInstance.playerEntityKiller.put(steve, zombie);
        assertTrue(DeathCause.getDeathCause(steve, DamageCause.ENTITY_ATTACK).contains("was slain by"));
        // Removed straight away so that later kills don't find a stored killer.
        DeathMessages.getInstance.playerEntityKiller.remove(steve);

        // The arrow's shooter, not the arrow, names the killer, so the Skeleton appears.
        StandInArrow arrow = new StandInArrow(new StandInMob(EntityType.SKELETON, server.world), server.world);
        assertEquals("Steve{Steve\nDied at 0, 64, 0} was shot by a Skeleton", kill(arrow, DamageCause.PROJECTILE));

        // A mob with no list of its own falls back to Entity.Unknown.
        StandInMob caveSpider = new StandInMob(EntityType.CAVE_SPIDER, server.world);
        assertTrue(kill(caveSpider, DamageCause.ENTITY_ATTACK).endsWith("} was killed by a Cave Spider"));
    }

    @Test
    void textAfterTheLastNameIsKept() throws Exception {
        Path messages = TestServers.dataFolder(folder).resolve("data/Death Messages.yml");
        String original = Files.readString(messages);
        // Each replace adds text after the last placeholder of one template, so each of the four
        // death paths below has its tail checked.
        Files.writeString(messages, original.replace("by a %entity%", "by a %entity% &7at night").replace("slain by %entity%", "slain by %entity% &7at dawn")
                .replace("to death by %killer%", "to death by %killer% &7bare-handed").replace("using %item%", "using %item% &7swiftly"));
        try {
            server.dispatchCommand(server.console, "deathmessage reload");
            StandInMob zombie = new StandInMob(EntityType.ZOMBIE, server.world);
            assertTrue(kill(zombie, DamageCause.ENTITY_ATTACK).endsWith(" a Zombie at night"));
            zombie.setCustomName("Bob");
            assertTrue(kill(zombie, DamageCause.ENTITY_ATTACK).endsWith(" killed Steve} at dawn"));
            // Alex with an empty hand takes the bare-handed player line, "to death by %killer%".
            assertTrue(kill(alex, DamageCause.ENTITY_ATTACK).endsWith("{Alex\nKilled Steve} bare-handed"));
            alex.getInventory().setItemInMainHand(new ItemStack(Material.IRON_AXE));
            // The hover of the item ends with its material key, so the trailing "swiftly" follows
            // the closing brace.
            assertTrue(kill(alex, DamageCause.ENTITY_ATTACK).endsWith("minecraft:iron_axe} swiftly"));
        } finally {
            // Restored in finally so that a failed assert still leaves the shipped file for later
            // tests.
            Files.writeString(messages, original);
            server.dispatchCommand(server.console, "deathmessage reload");
        }
    }

    @Test
    void aPlayerKillShowsTheKillerAndTheItemWithHoverText() {
        // A player kill gives the victim's hover "Killed by" and the place, unlike the "Died at"
        // of a mob kill.
        String victim = "Steve{Steve\nKilled by Alex\nat 0, 64, 0}";
        String killer = "Alex{Alex\nKilled Steve}";
        assertEquals(victim + " was beaten to death by " + killer, kill(alex, DamageCause.ENTITY_ATTACK));

        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Dawnbreaker");
        meta.setLore(List.of("Forged at dawn"));
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
        alex.getInventory().setItemInMainHand(sword);
        // The item's hover lists the display name, each enchantment with its level, the lore, a
        // blank line and the material key, in that order.
        assertEquals(victim + " was slain by " + killer + " using Dawnbreaker{Dawnbreaker\nSharpness 5\nForged at dawn\n\nminecraft:diamond_sword}",
                kill(alex, DamageCause.ENTITY_ATTACK));
        assertEquals("§bSteve §7was slain by §cAlex §7using §aDawnbreaker", lastConsoleLine());

        alex.getInventory().setItemInMainHand(new ItemStack(Material.BOW));
        // A shot from Alex uses the shot line without the item, even though he holds a bow.
        assertEquals(victim + " was shot by " + killer, kill(new StandInArrow(alex, server.world), DamageCause.PROJECTILE));
    }

    @Test
    void otherCausesUseTheirOwnListsOrUnknown() {
        // Block coordinates are rounded down, so 10.7, 70, -3.2 shows as 10, 70, -4 and not -3.
        steve.teleport(new Location(server.world, 10.7, 70, -3.2));
        try {
            assertEquals("Steve{Steve\nDied at 10, 70, -4} hit the ground too hard", kill(null, DamageCause.FALL));
            assertTrue(kill(null, DamageCause.LAVA).endsWith("} tried to swim in lava"));
            assertTrue(kill(null, DamageCause.DROWNING).endsWith("} drowned"));
            assertTrue(kill(null, DamageCause.VOID).endsWith("} fell out of the world"));
            // WORLD_BORDER is expected to give only the plain "died".
            assertTrue(kill(null, DamageCause.WORLD_BORDER).endsWith("} died"));
        } finally {
            steve.teleport(new Location(server.world, 0.5, 64, 0.5));
        }
    }

    @Test
    void theServersOwnMessageIsHiddenAndTheRuleComesBack() {
        // The rule goes off at the death, so the server's own "Steve died" never reaches the
        // console.
        kill(null, DamageCause.FALL);
        assertFalse(server.world.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));
        assertFalse(server.console.received.contains("Steve died"));
        // After 99 ticks the rule is still off, and the 100th tick turns it back on.
        server.tick(99);
        assertFalse(server.world.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));
        server.tick(1);
        assertTrue(server.world.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));

        StandInMob zombie = new StandInMob(EntityType.ZOMBIE, server.world);
        zombie.setCustomName("Bob");
        kill(zombie, DamageCause.ENTITY_ATTACK);
        assertFalse(server.world.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));
        // After this kill by a named mob, the rule comes back one tick later rather than after
        // 100.
        server.tick(1);
        assertTrue(server.world.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));

        // Sam ignores, so the only players who get his deaths are in another world, whose rule is off.
        StandInWorld other = new StandInWorld();
        other.setGameRule(GameRule.SHOW_DEATH_MESSAGES, false);
        steve.teleport(new Location(other, 0.5, 64, 0.5));
        alex.teleport(new Location(other, 0.5, 64, 0.5));
        try {
            server.damage(sam, null, DamageCause.FALL, 20);
            server.damage(sam, zombie, DamageCause.ENTITY_ATTACK, 20);
            server.tick(100);
            assertTrue(server.world.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));
            // The other world's rule was off before Sam's deaths, and the restore leaves it off.
            assertFalse(other.getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES));
        } finally {
            // Moved back in finally, since the other tests expect both at 0, 64, 0.
            steve.teleport(new Location(server.world, 0.5, 64, 0.5));
            alex.teleport(new Location(server.world, 0.5, 64, 0.5));
        }
    }

    @Test
    void ignoringPlayersGetNothingOnlyWhileAllowIgnoringIsOn() throws Exception {
        Path config = TestServers.dataFolder(folder).resolve("config.yml");
        kill(null, DamageCause.FALL);
        // kill() checks only Alex and Steve, so Sam's list is checked here; clear() emptied it
        // before the test.
        assertTrue(sam.received.isEmpty(), sam.received.toString());
        edit(config, "Allow Ignoring: true", "Allow Ignoring: false");
        try {
            kill(null, DamageCause.FALL);
            // With ignoring off, Sam gets the message like everyone else.
            assertEquals(1, sam.received.size());
        } finally {
            edit(config, "Allow Ignoring: false", "Allow Ignoring: true");
        }
    }

    @Test
    void reloadRereadsTheMessageFileAndConfirmsWhileWrongArgumentsGetTheUsage() throws Exception {
        Path messages = TestServers.dataFolder(folder).resolve("data/Death Messages.yml");
        String original = Files.readString(messages);
        Files.writeString(messages, original.replace("starved to death", "ran out of food"));
        try {
            // Alex runs the reload himself, so he, not the console, gets the confirmation.
            server.dispatchCommand(alex, "deathmessage reload");
            assertEquals(List.of("§a[DeathMessages] Reloaded config.yml and Death Messages.yml."), alex.received);
            alex.received.clear();
            assertTrue(kill(null, DamageCause.STARVATION).endsWith("} ran out of food"));
        } finally {
            Files.writeString(messages, original);
            server.dispatchCommand(alex, "deathmessage reload");
        }
        // The suggestion comes from DeathMessageTabHandler for the first argument.
        assertEquals(List.of("reload"), server.tabComplete(alex, "deathmessage "));
        alex.received.clear();
        server.dispatchCommand(alex, "deathmessage");
        server.dispatchCommand(alex, "deathmessage foo");
        // No argument and a wrong argument both make the command return false, so Bukkit sends the
        // usage line once for each.
        assertEquals(List.of("/deathmessage reload", "/deathmessage reload"), alex.received);
    }

    @Test
    void placeholderApiFillsMessagesAndHovers() throws Exception {
        Path messages = TestServers.dataFolder(folder).resolve("data/Death Messages.yml");
        String original = Files.readString(messages);
        Files.writeString(messages, original.replace("was struck by lightning", "was struck, %player_name% says")
                .replace("&7Died at %x%", "&7%player_name% died at %x%"));
        try {
            server.dispatchCommand(server.console, "deathmessage reload");
            // PlaceholderAPI fills %player_name% with the victim's name, both in the message and
            // inside the hover.
            assertEquals("Steve{Steve\nSteve died at 0, 64, 0} was struck, Steve says", kill(null, DamageCause.LIGHTNING));
        } finally {
            Files.writeString(messages, original);
            server.dispatchCommand(server.console, "deathmessage reload");
        }
    }

    @Test
    void versionsAreComparedPartByPart() {
        // isOutOfDate(current, other) is true when other is newer, comparing numbers part by part:
        // "0" against "2.0" is out of date, and for "1.20.4" against "1.16" the second part
        // decides, since 20 > 16.
        assertTrue(ConfigChecker.isOutOfDate("1.0", "2.0"));
        assertTrue(ConfigChecker.isOutOfDate("2.0", "2.1"));
        assertTrue(ConfigChecker.isOutOfDate("0", "2.0"));
        assertFalse(ConfigChecker.isOutOfDate("2.0", "2.0"));
        assertFalse(ConfigChecker.isOutOfDate("3.0", "2.5"));
        assertFalse(ConfigChecker.isOutOfDate("1.20.4", "1.16"));
    }

    @Test
    void coloursTranslateCodesAndHexAndCarryOnToTheNextPart() {
        // "&#ff8800" becomes §x followed by each hex digit with its own §. In finalChatColor a
        // format such as §l adds to the colour before it, while a later colour like §c drops the
        // earlier formats. A §r clears everything, and a hex colour keeps all 14 characters,
        // followed by any format after it.
        assertEquals("§aGreen §x§f§f§8§8§0§0orange", Colors.chatColor("&aGreen &#ff8800orange"));
        assertEquals("§a§l", Colors.finalChatColor("§aone §ltwo"));
        assertEquals("§c", Colors.finalChatColor("§l§o§cred"));
        assertEquals("", Colors.finalChatColor("§a§rreset"));
        assertEquals("§x§f§f§8§8§0§0§n", Colors.finalChatColor("§bx §x§f§f§8§8§0§0§nhex"));
    }

    @Test
    void theItemHoverShowsOnlyWhatTheItemHas() {
        ItemStack axe = new ItemStack(Material.IRON_AXE);
        alex.getInventory().setItemInMainHand(axe);
        // A plain item's hover is just its name and its material key.
        assertEquals(List.of("Iron Axe", "&8minecraft:iron_axe"), HoverUtils.createItemHover(alex));

        axe.getItemMeta().addEnchant(Enchantment.SHARPNESS, 5, true);
        axe.getItemMeta().addEnchant(Enchantment.FIRE_ASPECT, 2, true);
        // Enchanting turns the name aqua and adds one line per enchantment, with only the first
        // letter capitalised, followed by a blank line before the key.
        assertEquals(List.of("§bIron Axe", "&7Sharpness 5\n&7Fire_aspect 2", "", "&8minecraft:iron_axe"), HoverUtils.createItemHover(alex));

        alex.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        // An empty hand gives no hover lines at all.
        assertEquals(List.of(), HoverUtils.createItemHover(alex));
    }
}
