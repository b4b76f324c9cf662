// Stand-in of the Bukkit/Spigot server API (not the real one): an enchantment, known by its key.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {

    public static final Enchantment SHARPNESS = new Enchantment() {
        private final NamespacedKey key = NamespacedKey.minecraft("sharpness");

        @Override
        public NamespacedKey getKey() {
            return key;
        }
    };

    public static final Enchantment FIRE_ASPECT = new Enchantment() {
        private final NamespacedKey key = NamespacedKey.minecraft("fire_aspect");

        @Override
        public NamespacedKey getKey() {
            return key;
        }
    };

    public abstract NamespacedKey getKey();
}
