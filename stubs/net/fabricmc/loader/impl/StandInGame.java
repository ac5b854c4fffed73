// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1665;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in game: starts every mod on the classpath from its fabric.mod.json (main, then client
 * entrypoints) and plays it through text commands, one a line (see {@link #run}).
 */
public class StandInGame {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_310 client;
    private class_3222 player;
    private class_3244 handler;
    private double mouseX, mouseY;
    private boolean stopped;

    public StandInGame(Path runDir) {
        FabricLoader.getInstance().standInSetGameDir(runDir);
        StandInConnection.resetAll();
        class_304.standInReset();
        KeyBindingHelper.standInReset();
        class_3675.standInReset();
        client = class_310.standInReset();
        server = new MinecraftServer(runDir);
        world = server.method_30002();
        for (String entry : entrypoints("main")) ((ModInitializer) instantiate(entry)).onInitialize();
        for (String entry : entrypoints("client")) ((ClientModInitializer) instantiate(entry)).onInitializeClient();
    }

    /** The class names listed under that entrypoint in every fabric.mod.json on the classpath. */
    private static List<String> entrypoints(String kind) {
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(StandInGame.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(kind)) continue;
                    for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                        names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create entrypoint " + className + ": " + e, e);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Runs one command and one client tick after it; prints and returns everything the game reported. */
    public String run(String line) {
        StandInConsole.drain();
        String[] a = line.trim().split("\\s+");
        if (!a[0].isEmpty()) {
            String reply = command(a, line.trim());
            if (reply != null) StandInConsole.println(reply);
            if (!stopped) tick();
        }
        return StandInConsole.drain();
    }

    private String command(String[] a, String line) {
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "join":
                if (a.length != 2) return "usage: join NAME";
                if (player != null) return "already joined as " + player.method_5477().getString();
                player = new class_3222(server, world, a[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + a[1]).getBytes(StandardCharsets.UTF_8)));
                handler = new class_3244(player);
                StandInConnection.connect(player);
                client.field_1724 = new class_746();
                class_3222 joined = player;
                ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> ServerPlayNetworking.send(joined, payload), server);
                return a[1] + " joined the game";
            case "leave":
                if (player == null) return "not in a world";
                String name = player.method_5477().getString();
                leave();
                return name + " left the game";
            case "die": {
                if (player == null) return "not in a world";
                class_3222 old = player;
                // Death here is one hit of Float.MAX_VALUE damage from a source with no entity;
                // the respawned player is a new object with the old UUID, and the respawn event
                // gets false for alive.
                if (!old.method_64397(world, new class_1282(null, null), Float.MAX_VALUE)) return name(old) + " did not die";
                player = new class_3222(server, world, name(old), old.method_5667());
                handler = new class_3244(player);
                StandInConnection.connect(player);
                ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
                return name(old) + " died and respawned";
            }
            case "stop":
                ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                // As the game does, a stopping server then disconnects its players.
                if (player != null) leave();
                stopped = true;
                return "server stopped";
            case "kill": {
                if (a.length != 2) return "usage: kill ENTITY_ID";
                if (player == null) return "not in a world";
                class_1309 mob = mob(a[1]);
                if (mob == null) return "unknown entity " + a[1];
                boolean died = mob.method_64397(world, new class_1282(player, player), Float.MAX_VALUE) && mob.method_6032() <= 0;
                return name(mob) + (died ? " was killed by " : " survived ") + name(player);
            }
            case "break": {
                if (a.length != 2) return "usage: break BLOCK_ID";
                if (player == null) return "not in a world";
                class_2960 id = id(a[1]);
                if (id == null || !class_7923.field_41175.method_10250(id)) return "unknown block " + a[1];
                class_2248 block = class_7923.field_41175.method_63535(id);
                // Unlike the game, the event fires for a fixed position (0, 64, 0) with the
                // block's default state and no block entity, and no block is removed from the
                // world.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, new class_2338(0, 64, 0), block.method_9564(), null);
                return name(player) + " broke " + id;
            }
            case "shoot": {
                if (a.length != 3) return "usage: shoot ENTITY_ID DAMAGE";
                if (player == null) return "not in a world";
                class_1309 mob = mob(a[1]);
                if (mob == null) return "unknown entity " + a[1];
                float damage;
                try {
                    damage = Float.parseFloat(a[2]);
                } catch (NumberFormatException e) {
                    return "unknown damage " + a[2];
                }
                float before = mob.method_6032();
                // As the game's arrow does, one whose hit is refused bounces off
                boolean hit = mob.method_64397(world, new class_1282(new class_1665(world, player), player), damage);
                return "damage taken: " + (before - mob.method_6032()) + (hit ? "" : ", the arrow bounced off");
            }
            case "attr": {
                if (a.length != 2) return "usage: attr ATTRIBUTE_ID";
                if (player == null) return "not in a world";
                class_2960 id = id(a[1]);
                class_6880<class_1320> attribute = id == null ? null : class_7923.field_41190.standInEntry(id);
                if (attribute == null) return "unknown attribute " + a[1];
                return id + " = " + player.method_5996(attribute).method_6194();
            }
            case "key": {
                if (a.length != 2) return "usage: key NAME";
                Integer code = class_3675.standInCode(a[1]);
                class_304 binding = class_304.standInFind(a[1]);
                if (code == null && binding != null) code = binding.standInBoundKey().method_1444();
                if (code == null) return "unknown key " + a[1];
                class_3675.standInSetHeld(code, true);
                // Unlike real input, the key is held for exactly one client tick and then
                // released; with a screen open only the screen's key handler sees the press,
                // otherwise only the key bindings do.
                if (screen != null) screen.method_25404(new class_11908(code, 0, 0));
                else class_304.standInPress(code);
                tick();
                class_3675.standInSetHeld(code, false);
                return null;
            }
            case "click", "drag", "release", "scroll": {
                if (a.length != (a[0].equals("scroll") ? 4 : 3)) return "usage: " + a[0] + " X Y" + (a[0].equals("scroll") ? " AMOUNT" : "");
                double x, y, amount;
                try {
                    x = Double.parseDouble(a[1]);
                    y = Double.parseDouble(a[2]);
                    amount = a[0].equals("scroll") ? Double.parseDouble(a[3]) : 0;
                } catch (NumberFormatException e) {
                    return "unknown number in " + line;
                }
                double dx = x - mouseX, dy = y - mouseY;
                mouseX = x;
                mouseY = y;
                if (screen == null) return "no screen open";
                // Every click uses button 0 with no modifiers, and a scroll has no horizontal
                // amount.
                class_11909 click = new class_11909(x, y, new class_11910(0, 0));
                switch (a[0]) {
                    case "click" -> screen.method_25402(click, false);
                    case "drag" -> screen.method_25403(click, dx, dy);
                    case "release" -> screen.method_25406(click);
                    default -> screen.method_25401(x, y, 0, amount);
                }
                return null;
            }
            case "type": {
                if (screen == null) return "no screen open";
                String text = line.length() > 5 ? line.substring(5) : "";
                text.codePoints().forEach(cp -> {
                    if (client.field_1755 != null) client.field_1755.method_25400(new class_11905(cp, 0));
                });
                return null;
            }
            case "resize": {
                if (a.length != 3) return "usage: resize WIDTH HEIGHT";
                if (screen == null) return "no screen open";
                try {
                    screen.method_25410(client, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                } catch (NumberFormatException e) {
                    return "unknown number in " + line;
                }
                return null;
            }
            case "screen":
                return screen == null ? "none" : screen.getClass().getSimpleName();
            case "shot": {
                if (a.length != 2) return "usage: shot FILE.png";
                // The screenshot is a fixed-size canvas filled with one flat colour; only the HUD
                // callbacks and the open screen are drawn on it, never a world.
                class_332 context = new class_332(class_310.STAND_IN_WIDTH, class_310.STAND_IN_HEIGHT, 0xFF6F8FAF);
                if (client.field_1724 != null && !client.field_1690.field_1842) {
                    HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() { });
                }
                if (screen != null) screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
                context.standInSave(Path.of(a[1]));
                return "saved " + a[1];
            }
            default:
                return "unknown command " + a[0];
        }
    }

    /** One client tick: the open screen's tick, then the end-of-tick listeners. */
    private void tick() {
        // A client tick here runs only the open screen's tick and the end-of-tick listeners;
        // unlike the game, no start-of-tick event fires and the server never ticks.
        if (client.field_1755 != null) client.field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void leave() {
        class_3244 oldHandler = handler;
        StandInConnection.disconnect();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(oldHandler, server);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        client.method_1507(null);
        client.field_1724 = null;
        player = null;
        handler = null;
    }

    /** A fresh living entity of that type id, or null when the id is not a known mob. */
    private class_1309 mob(String text) {
        class_2960 id = id(text);
        if (id == null || !class_7923.field_41177.method_10250(id)) return null;
        class_1297 entity;
        try {
            entity = class_7923.field_41177.method_63535(id).standInCreate(world);
        } catch (UnsupportedOperationException e) {
            return null;
        }
        return entity instanceof class_1309 living ? living : null;
    }

    private static class_2960 id(String text) {
        try {
            return class_2960.method_60654(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String name(class_1297 entity) {
        return entity.method_5477().getString();
    }

    /** Reads commands from stdin until {@code stop} or EOF (which stops too); the run folder comes from -Dstandin.runDir (default run). */
    public static void main(String[] args) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        StandInGame game = new StandInGame(Path.of(System.getProperty("standin.runDir", "run")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.isStopped() && (line = in.readLine()) != null) game.run(line);
        // Closing the game (end of input) stops its server, as quitting does.
        if (!game.isStopped()) game.run("stop");
    }
}
