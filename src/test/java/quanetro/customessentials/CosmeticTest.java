/*
 * Checks hat cosmetics and the condition checker. The hat command gives the corona cosmetic as a
 * tagged item, lists its triggers and conditions in debug, and imports a held item into
 * config.yml. Wearing the hat runs sounds, particles and potion effects on equip, move, attack and
 * damage. ConditionManager.checkConditions is called directly with numeric and text operators and
 * with malformed conditions, and a second move within the cooldown must play no second move sound.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import quanetro.customessentials.conditions.ConditionManager;

/** J18 hat commands, J26 worn cosmetics; ConditionManager's operators; cosmetic cooldowns. */
class CosmeticTest extends ServerTest {

    /**
     * The expected printed form of the corona item: material and count, then name, lore, model
     * value, a null item model and the cosmetic id tag.
     */
    static final String CORONA = "CARVED_PUMPKIN x1 {name=Corona, lore=[Un sombrero digno de un rey], model=1001, "
            + "item_model=null, tags={customessentials:cosmetic_id=corona}}";

    @Test
    void hatDebugGiveAndImport() {
        run("join Ana", "op Ana");
        // Before any hat is given, debug finds no cosmetic.
        has(run("Ana /hat debug"), "[Ana] " + P + "Ese cosmético no existe.");
        has(run("Ana /hat give corona", "show Ana"), "[Ana] " + P + "Cosmético procesado correctamente.",
                "[show Ana] inventory: [0=" + CORONA + "]");

        // After 'click' puts the hat on the head, debug lists each trigger. At full health 20 the
        // condition >= 10 holds, so it is printed with the tick mark.
        has(run("click Ana", "Ana /hat debug"), "[Ana] ID: corona", "[Ana] sounds.onmove -> sin condiciones",
                "[Ana] effects.onmove", "[Ana]  ✔ %player_health% >= 10");

        run("item Ana DIAMOND");
        has(run("Ana /hat import gema"), "[Ana] " + P + "Cosmético procesado correctamente. (gema)");
        // Import stores the held item under the given name, and its material is written at
        // cosmetics.<name>.material.
        assertEquals("DIAMOND", yaml("config.yml").getString("cosmetics.gema.material"));
    }

    @Test
    void wornCoronaRunsEquipMoveAttackAndDamage() {
        run("join Ana", "join Bob", "op Ana", "op Bob", "Ana /hat give corona", "Bob /hat give corona");
        String out = run("click Ana", "show Ana");
        // Equipping moves the hat from hand to helmet and adds night vision for 200 ticks.
        has(out, "[Ana] sound: minecraft:item.armor.equip_leather 1.0 1.0", "[Ana] particle: HEART x10 at 0.5 65.0 0.5",
                "[show Ana] hand: empty, helmet: " + CORONA, "[show Ana] effects: [NIGHT_VISION amplifier=0 duration=200]");

        // Moving adds speed for 60 ticks while night vision stays.
        out = run("move Ana 3 64 3", "show Ana");
        has(out, "[Ana] sound: minecraft:entity.experience_orb.pickup 1.0 1.0", "[Ana] particle: END_ROD x3 at 0.5 65.0 0.5",
                "[show Ana] effects: [NIGHT_VISION amplifier=0 duration=200, SPEED amplifier=0 duration=60]");

        // As the health test shows, 'hit A B' makes the first named player strike the second. The
        // attacker gets the attack sound, crit particles and strength. The struck player gets the
        // damage sound, cloud particles, regeneration and resistance.
        out = run("click Bob", "hit Ana Bob", "show Ana", "show Bob");
        has(out, "[Ana] sound: minecraft:entity.blaze.shoot 1.0 1.0", "[Ana] particle: CRIT x8 at 3.0 65.0 3.0",
                "[Bob] sound: minecraft:entity.player.levelup 1.0 1.0", "[Bob] particle: CLOUD x5 at 0.5 65.0 0.5",
                "[show Ana] effects: [NIGHT_VISION amplifier=0 duration=200, SPEED amplifier=0 duration=60, STRENGTH amplifier=0 duration=60]",
                "[show Bob] effects: [NIGHT_VISION amplifier=0 duration=200, REGENERATION amplifier=0 duration=60, RESISTANCE amplifier=0 duration=40]");
    }

    @Test
    void conditionOperators() {
        run("join Ana");
        Player ana = Bukkit.getPlayer("Ana");
        // An empty list passes, so a trigger without conditions always runs.
        assertTrue(ConditionManager.checkConditions(ana, List.of()));
        // At health 20 every numeric check holds, compared as decimals (20 > 19.5); text checks
        // cover ==, equals, contains and their negations.
        assertTrue(ConditionManager.checkConditions(ana, List.of("%player_health% >= 20", "%player_health% > 19.5",
                "%player_health% <= 20", "%player_health% < 21", "%player_health% == 20", "%player_health% != 5",
                "%player_name% == Ana", "%player_name% equals Ana", "%player_name% != Bob", "%player_name% !equals Bob",
                "%player_name% contains An", "%player_name% !contains Bo")));
        // Each of these must fail: a wrong number or name, the unknown operator ??, a missing
        // right side, and a bare word with no operator.
        for (String no : new String[] {"%player_health% > 20", "%player_health% < 20", "%player_health% == 19",
                "%player_name% == Bob", "%player_name% contains Bo", "%player_name% ?? Ana", "%player_health% >=", "Ana"}) {
            assertFalse(ConditionManager.checkConditions(ana, List.of(no)), no);
        }
        // The list is joined by AND, so the single false 1 > 2 fails the whole list even though 1
        // < 2 holds.
        assertFalse(ConditionManager.checkConditions(ana, List.of("1 < 2", "1 > 2")));
    }

    @Test
    void onMoveSoundWaitsForItsCooldown() {
        run("join Ana", "op Ana", "Ana /hat give corona", "click Ana");
        String out = run("move Ana 3 64 3", "move Ana 5 64 5");
        // Two moves in a row must play the move sound exactly once, so the second move falls
        // inside its cooldown.
        assertEquals(1, out.lines().filter("[Ana] sound: minecraft:entity.experience_orb.pickup 1.0 1.0"::equals).count(), out);
    }
}
