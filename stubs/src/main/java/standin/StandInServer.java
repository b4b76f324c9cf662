// Stand-in of a Bukkit/Spigot game server (not the real one). It loads a plug-in from its jar or
// classes folder, joins players into its one world, fires damage, death and join events to the
// listeners by priority, runs typed commands and lets ticks pass for the scheduler.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private record Registration(Listener listener, Method method, EventPriority priority) {
    }

    private record Task(long due, Runnable runnable) {
    }

    public final StandInConsole console = new StandInConsole();
    public final StandInWorld world = new StandInWorld();
    private final File folder;
    private final String bukkitVersion;
    private final List<StandInPlayer> players = new ArrayList<>();
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A server in the given folder that reports the given version, such as "1.20.4-R0.1-SNAPSHOT". */
    public StandInServer(File folder, String bukkitVersion) {
        this.folder = folder;
        this.bukkitVersion = bukkitVersion;
        Bukkit.setServer(this);
    }

    /** Reads the jar's own plugin.yml, constructs its main class with data folder plugins/<name>, then enables it. */
    public JavaPlugin loadPlugin(File jarOrFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = resource(jarOrFolder, "plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        ClassLoader loader = new URLClassLoader(new URL[]{jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        return enable(loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class), description, jarOrFolder);
    }

    public void installPlaceholderAPI() throws Exception {
        enable(PlaceholderAPIPlugin.class, new PluginDescriptionFile("PlaceholderAPI", "stand-in", PlaceholderAPIPlugin.class.getName()), null);
    }

    private JavaPlugin enable(Class<? extends JavaPlugin> main, PluginDescriptionFile description, File file) throws Exception {
        String name = description.getName();
        File dataFolder = new File(folder, "plugins/" + name);
        dataFolder.mkdirs();
        JavaPlugin plugin = JavaPlugin.load(main, this, description, dataFolder, file, logger(name));
        plugins.put(name, plugin);
        console.sendMessage("[" + name + "] Enabling " + name + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                console.sendMessage("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /** A file of a plug-in's jar or classes folder, or null. */
    public static InputStream resource(File jarOrFolder, String name) {
        try {
            if (jarOrFolder == null)
                return null;
            if (jarOrFolder.isDirectory()) {
                File file = new File(jarOrFolder, name);
                return file.isFile() ? new FileInputStream(file) : null;
            }
            try (JarFile jar = new JarFile(jarOrFolder)) {
                JarEntry entry = jar.getJarEntry(name);
                return entry == null ? null : new ByteArrayInputStream(jar.getInputStream(entry).readAllBytes());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A player joins holding the given permissions, as a permissions plug-in would grant them. */
    public StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, world, Set.of(permissions));
        players.add(player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Damage from an entity (or from a cause alone when damager is null). Unless a listener
     * cancels it, health goes down; at zero the player dies, and the server broadcasts the death
     * message only while the world's SHOW_DEATH_MESSAGES rule is on.
     */
    public void damage(StandInPlayer victim, Entity damager, EntityDamageEvent.DamageCause cause, double amount) {
        EntityDamageEvent damage = damager == null ? new EntityDamageEvent(victim, cause, amount)
                : new EntityDamageByEntityEvent(damager, victim, cause, amount);
        callEvent(damage);
        if (damage.isCancelled())
            return;
        Entity source = damager instanceof Projectile projectile && projectile.getShooter() instanceof Entity shooter ? shooter : damager;
        victim.hurt(damage, source instanceof Player killer ? killer : null);
        if (victim.getHealth() > 0)
            return;
        PlayerDeathEvent death = new PlayerDeathEvent(victim, victim.getName() + " died");
        callEvent(death);
        if (death.getDeathMessage() != null && victim.getWorld().getGameRuleValue(GameRule.SHOW_DEATH_MESSAGES)) {
            players.forEach(player -> player.sendMessage(death.getDeathMessage()));
            console.sendMessage(death.getDeathMessage());
        }
        victim.respawn();
    }

    /** A command line typed without its slash; false when no plug-in declares the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = command(words[0]);
        if (command == null)
            return false;
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** The completions offered for the last word of a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = command(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        return plugins.values().stream().map(plugin -> plugin.getCommand(label)).filter(c -> c != null).findFirst().orElse(null);
    }

    /** Lets ticks pass, running each task when it falls due. */
    public void tick(long ticks) {
        for (long end = currentTick + ticks; currentTick < end; ) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable().run());
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored here, unlike Bukkit, which rejects a null or disabled
        // plugin.
        tasks.add(new Task(currentTick + delay, task));
        return new BukkitTask() {
        };
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the handler's ignoreCancelled flag is not kept, so a
        // cancelled event still reaches such handlers; Bukkit also registers a listener's
        // non-public declared handlers and skips ignoreCancelled handlers once an event is
        // cancelled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null)
                registrations.add(new Registration(listener, method, handler.priority()));
        }
        registrations.sort(Comparator.comparing(Registration::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (Registration registration : List.copyOf(registrations)) {
            if (!registration.method().getParameterTypes()[0].isInstance(event))
                continue;
            try {
                // A handler that throws ends the whole dispatch with an IllegalStateException
                // here, whereas Bukkit logs the error and still passes the event to the remaining
                // handlers.
                registration.method().invoke(registration.listener(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + registration.listener(), e);
            }
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public String getBukkitVersion() {
        return bukkitVersion;
    }
}
