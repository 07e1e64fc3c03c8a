// Stand-in for a Bukkit server, which is not served here: it loads one plug-in from its jar or classes
// folder as a server does, then reads typed lines that act as players and prints what happens.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, CommandSender {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Map<String, Object>> commands;
	public final JavaPlugin plugin;

	public StandInServer(File pluginFile) throws Exception {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		logger.info("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new StandInServer(new File(args[0])).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader input) throws IOException {
		for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
			try {
				handle(line.trim().split(" +"));
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		logger.info("Disabling");
		plugin.onDisable();
	}

	private void handle(String[] words) {
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("tick")) {
			scheduler.tick(Integer.parseInt(words[1]));
		} else if (words[1].startsWith("/")) {
			dispatchCommand(words[0].equals(getName()) ? this : players.get(words[0]), String.join(" ", words).substring(words[0].length() + 2));
		} else if (words[1].equals("click")) {
			Player player = players.get(words[0]);
			InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
			pluginManager.callEvent(event);
			System.out.println(words[0] + " clicked slot " + words[2] + (event.isCancelled() ? ", cancelled" : ""));
		} else if (words[1].equals("close")) {
			players.get(words[0]).closeInventory();
		} else {
			System.out.println("Unknown line: " + String.join(" ", words));
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		// Prints every command, console ones too, whereas Bukkit logs this line only for player
		// commands.
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split(" +");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().get("aliases");
			// Aliases match case-sensitively, and nothing checks the command's permission from
			// plugin.yml, unlike Bukkit, which matches labels in any case.
			if (command.getKey().equalsIgnoreCase(words[0]) || aliases != null && aliases.contains(words[0])) {
				return plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		return false;
	}

	@Override
	public int broadcastMessage(String message) {
		// Every joined player gets the message whatever their permissions, unlike Bukkit, which
		// sends only to holders of the user broadcast permission.
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		sendMessage(message);
		return players.size() + 1;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public CommandSender getConsoleSender() {
		return this;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to CONSOLE] " + message);
	}
}
