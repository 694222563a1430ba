// Stand-in for the Bukkit API (not the real server): a few real sounds with their keys.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP("entity.player.levelup"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    ENTITY_CREEPER_PRIMED("entity.creeper.primed"),
    ENTITY_GENERIC_EXPLODE("entity.generic.explode"),
    ENTITY_BLAZE_SHOOT("entity.blaze.shoot"),
    BLOCK_NOTE_BLOCK_PLING("block.note_block.pling"),
    ITEM_ARMOR_EQUIP_LEATHER("item.armor.equip_leather");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
