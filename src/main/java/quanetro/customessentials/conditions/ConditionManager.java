/*
 * Evaluates text conditions of the form "left operator right" for a player, resolving placeholders
 * first when PlaceholderAPI is loaded. checkConditions requires every condition in a list to pass
 * and stops at the first failure, while checkConditionDebug runs a single condition through the
 * same evaluate path. Each condition is compared numerically when both sides parse as doubles, and
 * otherwise as strings.
 */
package quanetro.customessentials.conditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ConditionManager {

    // --- PLACEHOLDER PARSE HELPER ---
    // This ensures we support %placeholder% inside the condition strings.
    private static String parse(Player player, String text) {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            return PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    /**
     * A null or empty list passes, and each call creates a fresh cache map that is shared by all
     * of its conditions.
     */
    public static boolean checkConditions(Player player, List<String> conditions) {
        if (conditions == null || conditions.isEmpty()) return true;

        Map<String, String> cache = new HashMap<>();
        for (String cond : conditions) {
            if (!evaluate(player, cond, cache)) return false;
        }
        return true;
    }

    private static boolean evaluate(Player player, String condition, Map<String, String> cache) {
        // Placeholders are resolved before the condition is split
        String parsed = parse(player, condition);

        // Only the first three space-separated tokens are used, so a resolved value with spaces
        // shifts them: "Bob == Steve Smith" compares "Bob" with "Steve". Fewer than three tokens
        // fails.
        String[] parts = parsed.split(" ");
        if (parts.length < 3) return false;

        String left = parts[0];
        String operator = parts[1];
        String right = parts[2];

        // 1. Try Numeric Comparison (>, <, >=, <=, ==, !=)
        try {
            // For example, "5 >= 3.0" gives true. If both sides parse but the operator is
            // "contains", the switch has no match and the string branch is skipped, so the result
            // is false.
            double l = Double.parseDouble(left);
            double r = Double.parseDouble(right);

            switch (operator) {
                case ">": return l > r;
                case "<": return l < r;
                case ">=": return l >= r;
                case "<=": return l <= r;
                case "==":
                case "equals": return l == r;
                case "!=":
                case "!equals": return l != r;
            }
        } catch (Exception ignored) {
            // 2. Fallback to String Comparison
            // Note: Placeholders are already resolved by this point.
            switch (operator) {
                // String comparison is case-sensitive, and ">" or "<" on non-numeric sides fall
                // through to false.
                case "==":
                case "equals": return left.equals(right);
                case "!=":
                case "!equals": return !left.equals(right);
                case "contains": return left.contains(right);
                case "!contains": return !left.contains(right);
            }
        }

        // Any operator that is not recognised ends here as false.
        return false;
    }

    private static String resolvePlaceholders(Player player, String input, Map<String, String> cache) {
        // Within one map, repeated inputs reuse the first resolved result.
        if (cache.containsKey(input)) return cache.get(input);
        String result = PlaceholderAPI.setPlaceholders(player, input);
        cache.put(input, result);
        return result;
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // --- DEBUG MODE (uses the same logic as checkConditions) ---
    public static boolean checkConditionDebug(Player player, String condition) {
        // An exception thrown while resolving placeholders becomes false here instead of
        // propagating to the caller.
        try {
            Map<String, String> cache = new HashMap<>();
            // Use the real evaluate method so debug matches actual usage
            return evaluate(player, condition, cache);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first operator, in array order, that appears anywhere in s, so ">=" is listed
     * before ">" and wins for "a >= b". Returns null when none appears.
     */
    private static String getOperator(String s) {
        String[] operators = {
                ">=", "<=", "==", "!=", ">", "<",
                "equalsIgnoreCase",
                "!equalsIgnoreCase", "equals", "!equals",
                "contains", "!contains",
                "startsWith", "!startsWith", "endsWith", "!endsWith",
                "matches", "!matches"
        };
        for (String op : operators) {
            if (s.contains(op)) return op;
        }
        return null;
    }
}
