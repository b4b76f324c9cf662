/*
 * Plugin entry point: on enable it checks and saves its config files, registers the command and
 * listeners, settles placeholder support and reports updates. It also holds state the listeners
 * share: two maps keyed by the dying player.
 */
package me.fenvobex.deathmessages;

import java.util.HashMap;

import me.fenvobex.deathmessages.Events.Utils.OnEvent;
import me.fenvobex.deathmessages.Files.DeathMessageFile;
import me.fenvobex.deathmessages.Utils.Chat.Colors;
import me.fenvobex.deathmessages.Utils.Chat.Messages;
import me.fenvobex.deathmessages.Utils.Commands.Command;
import me.fenvobex.deathmessages.Utils.Placeholders.Placeholders;
import me.fenvobex.deathmessages.Utils.Updates.ConfigChecker;
import me.fenvobex.deathmessages.Utils.Updates.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class DeathMessages extends JavaPlugin {

    public String resourceID = "100244";
    public String configVersion = "2.0";
    public String deathMessagesVersion = "2.0";

    public static DeathMessages getInstance;
    /**
     * Read from the config when the plugin object is constructed; checkSoftDependentPlugins later
     * forces it to false when placeholder support is absent.
     */
    public boolean usePAPI = getConfig().getBoolean("PAPI hook");
    public boolean useHex = false;

    /**
     * Both maps are keyed by victim; an entry lives from a lethal mob hit until the death handler
     * removes it.
     */
    public HashMap<Player, String> playerDeathMessage = new HashMap<>();
    public HashMap<Player, Entity> playerEntityKiller = new HashMap<>();

    @Override
    public void onEnable() {

        useHex = Colors.isCorrectVersionHex();
        ConfigChecker.checkConfigVersion();
        saveDefaultConfig();
        setupClasses(); //Setup commands and events
        checkSoftDependentPlugins();
        ConfigChecker.checkDeathMessagesVersion();
        new DeathMessageFile().saveConfig();
        new DeathMessageFile().reloadConfig();
        UpdateChecker.sendConsoleUpdateMessage();
    }

    private void setupClasses(){

        // Set before the command and listeners are registered.
        getInstance = this;
        Command.init();
        OnEvent.init();
    }

    private void checkSoftDependentPlugins(){

        if(Placeholders.hasPAPI())
            Bukkit.getServer().getConsoleSender().sendMessage("[" + getName() + "] " + Messages.papiHookSuccess());
        else
            usePAPI = false;
    }

    public void reloadPlugin(CommandSender sender){

        reloadConfig();
        // Writes the bundled config only if no file exists yet, so edits made on disk survive a
        // reload.
        saveDefaultConfig();
        DeathMessageFile deathMessageFile = new DeathMessageFile();
        deathMessageFile.reloadConfig();
        Messages.reloaded(sender);
    }
}
