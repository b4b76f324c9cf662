// Stand-in of the Bukkit/Spigot server API (not the real one): a world and its game rules.
package org.bukkit;

public interface World {

    <T> boolean setGameRule(GameRule<T> rule, T newValue);

    <T> T getGameRuleValue(GameRule<T> rule);
}
