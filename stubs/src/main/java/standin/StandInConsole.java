// Stand-in of a game server's console (not the real one): prints and keeps what it is sent.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {

    public final List<String> received = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[console] " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
