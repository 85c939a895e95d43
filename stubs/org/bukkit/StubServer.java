// Stand-in for a Bukkit server: loads the plugin named in plugin.yml, enables it and hands it the commands typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StubServer {
	private static JavaPlugin plugin;
	private static Map<String, Object> commands;

	public static void main(String[] args) throws Exception {
		start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			dispatch(line);
		}
	}

	// Each player is "Name" or "Name:perm,perm"; "op" among the permissions makes an operator.
	public static void start(String... players) throws Exception {
		Map<String, Object> description = new Yaml().load(StubServer.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", (String) description.get("name")));
		Bukkit.players.clear();
		for (String player : players) {
			String[] parts = player.split(":", 2);
			Bukkit.players.add(new Player(parts[0], parts.length == 2 ? List.of(parts[1].split(",")) : List.of()));
		}
		plugin.onEnable();
	}

	// A line is "<sender> /<command> [args...]", the sender a player's name or "console".
	public static void dispatch(String line) {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = words[0].equalsIgnoreCase("console") ? message -> System.out.println("console: " + message) : Bukkit.getPlayer(words[0]);
		if (sender == null || words.length < 2 || !words[1].startsWith("/") || !commands.containsKey(words[1].substring(1))) {
			System.out.println("Unknown sender or command: " + line);
			return;
		}
		String label = words[1].substring(1);
		plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
	}
}
