// Stand-in of a game server's world (not the real one): keeps its game rules.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.GameRule;
import org.bukkit.World;

public class StandInWorld implements World {

    private final Map<GameRule<?>, Object> rules = new HashMap<>();

    @Override
    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {
        rules.put(rule, newValue);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) rules.getOrDefault(rule, rule.getDefaultValue());
    }
}
