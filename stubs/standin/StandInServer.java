// Stand-in for the host: a Bukkit server with Vault, an economy and a group-permission plugin, driven by console lines.
// It loads the plugin named by plugin.yml on the class path, hands it Vault's Permission and Economy,
// runs its timers at 20 ticks a second, and reads console lines until "stop" or the end of input.
// The main thread is a lock: console lines, events, stopping and the timers' tasks run one at a time.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
	private final Logger logger = Logger.getLogger("Minecraft");
	private final ConsoleCommandSender console = new Console();
	private final Map<String, Player> online = new HashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, List<String>> groups = new HashMap<String, List<String>>();
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Timer timer = new Timer(true);
	private int taskIds;
	private boolean stopped;
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.start();
		// console lines until "stop" or the end of input:
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.line(line);
		}
		server.stop();
	}

	public StandInServer() {
		// log lines go to standard output:
		logger.setUseParentHandlers(false);
		for (Handler handler : logger.getHandlers()) {
			logger.removeHandler(handler);
		}
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	// Loads the plugin that plugin.yml names and enables it:
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		logger.info("Enabling " + description.get("name") + " v" + description.get("version"));
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			logger.severe("Error occurred while enabling " + description.get("name") + ": " + e);
			e.printStackTrace();
		}
	}

	// Disables the plugin and ends its tasks:
	public synchronized void stop() {
		stopped = true;
		try {
			plugin.onDisable();
		} catch (Throwable e) {
			logger.severe("Error occurred while disabling: " + e);
			e.printStackTrace();
		}
		timer.cancel();
	}

	// One console line:
	public synchronized void line(String line) {
		String[] words = line.trim().split(" +");
		String name = words.length > 1 ? words[1] : "";
		if (words[0].equals("join") && words.length == 2) {
			Player player = new StandInPlayer(name);
			online.put(name.toLowerCase(), player);
			logger.info(name + " joined the game");
			callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op") && words.length == 2) {
			ops.add(name.toLowerCase());
			logger.info("Opped " + name);
		} else if (words[0].equals("as") && words.length > 2) {
			Player player = getPlayer(name);
			if (player == null) {
				logger.info(name + " is not online");
			} else {
				run(player, line.trim().split(" +", 3)[2]);
			}
		} else if (line.trim().matches("eco give \\S+ [0-9.]+")) {
			economy.depositPlayer(words[2], Double.parseDouble(words[3]));
			logger.info("Gave " + words[3] + " to " + words[2]);
		} else if (words[0].equals("balance") && words.length == 2) {
			logger.info(name + " has " + economy.getBalance(name));
		} else if (words[0].matches("manuadd|manuaddsub|manudelsub") && words.length == 3) {
			List<String> list = groupsOf(name);
			if (words[0].equals("manudelsub")) {
				list.remove(words[2]);
			} else if (words[0].equals("manuadd") && !list.isEmpty()) {
				list.set(0, words[2]);
			} else if (!list.contains(words[2])) {
				list.add(words[2]);
			}
			logger.info("Groups of " + name + ": " + list);
		} else if (words[0].equals("manwhois") && words.length == 2) {
			logger.info("Groups of " + name + ": " + groupsOf(name));
		} else {
			run(console, line);
		}
	}

	// A command line typed by a player or the console: a command of plugin.yml goes to the plugin:
	private void run(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
		Map<String, Object> command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(words[0].toLowerCase()) {}, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
			}
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	private void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						logger.severe("Could not pass event " + event.getClass().getSimpleName() + ": " + e);
						e.printStackTrace();
					}
				}
			}
		}
	}

	private List<String> groupsOf(String player) {
		return groups.computeIfAbsent(player.toLowerCase(), key -> new ArrayList<String>());
	}

	public Logger getLogger() {
		return logger;
	}

	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new StandInPlayer(name);
	}

	public Player[] getOnlinePlayers() {
		return online.values().toArray(new Player[0]);
	}

	// A command the plugin sends to the console, echoed and handled as if typed:
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		logger.info("> " + commandLine);
		if (sender == console) {
			line(commandLine);
		} else {
			run(sender, commandLine);
		}
		return true;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public boolean isPluginEnabled(String name) {
		return name.equals("GroupManager");
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		if (service == Permission.class) {
			return new RegisteredServiceProvider<T>(service.cast(permission));
		}
		return service == Economy.class ? new RegisteredServiceProvider<T>(service.cast(economy)) : null;
	}

	// A repeating task on the timer, a tick being 50 ms, run on the main thread until the server stops:
	public BukkitTask runTaskTimer(Plugin plugin, final Runnable task, long delay, long period) {
		final int id = ++taskIds;
		final TimerTask timerTask = new TimerTask() {
			public void run() {
				synchronized (StandInServer.this) {
					if (stopped) {
						return;
					}
					try {
						task.run();
					} catch (Throwable e) {
						logger.warning("Task #" + id + " generated an exception: " + e);
						e.printStackTrace();
					}
				}
			}
		};
		timer.scheduleAtFixedRate(timerTask, delay * 50, period * 50);
		return new BukkitTask() {
			public int getTaskId() {
				return id;
			}

			public void cancel() {
				timerTask.cancel();
			}
		};
	}

	// A task runs on the main thread, so whoever asks on it never finds one running:
	public boolean isCurrentlyRunning(int taskId) {
		return false;
	}

	// Vault's Permission, on the groups that manuadd, manuaddsub and manudelsub keep:
	private final Permission permission = new Permission() {
		public boolean playerInGroup(Player player, String group) {
			return groupsOf(player.getName()).contains(group);
		}

		public boolean playerAddGroup(Player player, String group) {
			return !groupsOf(player.getName()).contains(group) && groupsOf(player.getName()).add(group);
		}

		public boolean playerRemoveGroup(Player player, String group) {
			return groupsOf(player.getName()).remove(group);
		}
	};

	// Vault's Economy, balances in memory:
	private final Economy economy = new Economy() {
		public double getBalance(String playerName) {
			return balances.getOrDefault(playerName.toLowerCase(), 0.0);
		}

		public EconomyResponse depositPlayer(String playerName, double amount) {
			balances.merge(playerName.toLowerCase(), amount, Double::sum);
			return new EconomyResponse();
		}

		public EconomyResponse withdrawPlayer(String playerName, double amount) {
			return depositPlayer(playerName, -amount);
		}
	};

	private class StandInPlayer implements Player {
		private final String name;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		// A message to a player prints after the player's name:
		public void sendMessage(String message) {
			System.out.println(name + ": " + message);
		}

		// An op has every permission, others none:
		public boolean hasPermission(String node) {
			return ops.contains(name.toLowerCase());
		}
	}

	private class Console implements ConsoleCommandSender {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	}
}
