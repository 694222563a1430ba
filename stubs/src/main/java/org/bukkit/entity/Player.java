// Stand-in for the Bukkit API (not the real server): an online player. It keeps its state and
// prints everything it receives as "[Name] ...".
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private final Set<BossBar> bossBars = new LinkedHashSet<>();
    private boolean op;
    private boolean playedBefore;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private Scoreboard scoreboard;
    private Inventory openInventory;
    private String actionBar = "";
    private String tabHeader = "";
    private String tabFooter = "";

    public Player(String name, Location location) {
        super(location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    /** Prints one thing this player receives. */
    public void receive(String line) {
        Bukkit.getServer().print("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public void sendMessage(Component message) {
        receive(plain(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title: " + title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        receive("sound: " + sound + " " + volume + " " + pitch);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.getKey().toString(), volume, pitch);
    }

    @Override
    public void sendActionBar(Component message) {
        actionBar = plain(message);
        receive("actionbar: " + actionBar);
    }

    @Override
    public void sendPlayerListHeaderAndFooter(Component header, Component footer) {
        tabHeader = plain(header);
        tabFooter = plain(footer);
        receive("tab: " + tabHeader.replace("\n", "\\n") + " | " + tabFooter.replace("\n", "\\n"));
    }

    @Override
    public void showBossBar(BossBar bar) {
        if (bossBars.add(bar)) receive("bossbar: " + plain(bar.name()));
    }

    @Override
    public void hideBossBar(BossBar bar) {
        bossBars.remove(bar);
        receive("bossbar hidden: " + plain(bar.name()));
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void setPlayedBefore(boolean playedBefore) {
        this.playedBefore = playedBefore;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        // An op holds every node here, while on a real server an op still lacks nodes whose
        // declared default is false.
        return op || permissions.contains(node);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also stops flying. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) flying = false;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = flying;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth());
        this.health = health;
    }

    /**
     * This is fixed at 20 here, whereas the real value follows the player's max-health attribute,
     * which can be changed.
     */
    public double getMaxHealth() {
        return 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** An effect of the same type is replaced. */
    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.removeIf(e -> e.getType() == effect.getType());
        return potionEffects.add(effect);
    }

    public List<PotionEffect> getActivePotionEffects() {
        // The live list is returned here, so changes to it alter the player's effects, while the
        // real method returns a new list.
        return potionEffects;
    }

    public Set<BossBar> getBossBars() {
        return bossBars;
    }

    public String getActionBar() {
        return actionBar;
    }

    public String getTabHeader() {
        return tabHeader;
    }

    public String getTabFooter() {
        return tabFooter;
    }
}
