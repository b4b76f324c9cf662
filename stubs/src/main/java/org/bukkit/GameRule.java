// Stand-in of the Bukkit/Spigot server API (not the real one): the game rules the plug-in uses.
package org.bukkit;

public final class GameRule<T> {

    public static final GameRule<Boolean> SHOW_DEATH_MESSAGES = new GameRule<>(true);

    private final T defaultValue;

    private GameRule(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Stand-in only: the value a new world starts with. */
    public T getDefaultValue() {
        return defaultValue;
    }
}
