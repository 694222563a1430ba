// Stand-in for the Bukkit API (not the real server): a few real effect types.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only seven types, each just a name, while Bukkit's class covers every effect and gives each a
 * key.
 */
public final class PotionEffectType {

    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = register("SPEED");
    public static final PotionEffectType JUMP_BOOST = register("JUMP_BOOST");
    public static final PotionEffectType REGENERATION = register("REGENERATION");
    public static final PotionEffectType STRENGTH = register("STRENGTH");
    public static final PotionEffectType RESISTANCE = register("RESISTANCE");
    public static final PotionEffectType NIGHT_VISION = register("NIGHT_VISION");
    public static final PotionEffectType GLOWING = register("GLOWING");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    private static PotionEffectType register(String name) {
        PotionEffectType type = new PotionEffectType(name);
        BY_NAME.put(name, type);
        return type;
    }

    /** Null for an unknown name. */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
