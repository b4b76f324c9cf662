// The example: plays the host's part for the built plug-in jar and no more. It starts the
// stand-in server in a fresh folder with PlaceholderAPI, loads the jar, joins three players, lets
// a zombie, a player's named sword and a fall each kill Steve, runs /deathmessage reload, and
// prints what the players saw. Arguments: the plug-in's jar, the server's folder.
package standin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Example {

    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args[1]);
        if (Files.exists(folder))
            try (Stream<Path> old = Files.walk(folder)) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        Files.createDirectories(folder);
        // The update check reads the published version from this file instead of the internet.
        Path published = Files.writeString(folder.resolve("published-version.txt"), "2.0");
        System.setProperty("deathmessages.updateUrl", published.toUri().toString());

        StandInServer server = new StandInServer(folder.toFile(), "1.20.4-R0.1-SNAPSHOT");
        server.installPlaceholderAPI();
        server.loadPlugin(new File(args[0]));
        try (Stream<Path> written = Files.walk(folder.resolve("plugins/DeathMessages"))) {
            written.filter(Files::isRegularFile).forEach(file -> System.out.println("written: " + folder.relativize(file)));
        }
        StandInPlayer steve = server.join("Steve");
        StandInPlayer alex = server.join("Alex");
        server.join("Sam");

        System.out.println("\n== A zombie kills Steve");
        server.damage(steve, new StandInMob(EntityType.ZOMBIE, server.world), DamageCause.ENTITY_ATTACK, 20);

        System.out.println("\n== Alex kills Steve with a named sword");
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Dawnbreaker");
        meta.setLore(List.of("Forged for the example"));
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
        alex.getInventory().setItemInMainHand(sword);
        server.damage(steve, alex, DamageCause.ENTITY_ATTACK, 20);

        System.out.println("\n== Steve falls");
        server.damage(steve, null, DamageCause.FALL, 20);
        server.tick(100);

        System.out.println("\n== Alex runs /deathmessage reload");
        server.dispatchCommand(alex, "deathmessage reload");
    }
}
