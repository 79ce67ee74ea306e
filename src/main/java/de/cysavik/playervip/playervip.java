package de.cysavik.playervip;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;

import lib.lordsill.sql.MySQL;
import lib.lordsill.sql.SQLite;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/*
 * PlayerVIP
 * 
 * A Bukkit-Plugin to manage VIP-Members through the config
 * 
 */
public class playervip extends JavaPlugin implements Listener {
	
	private static final Logger log = Bukkit.getLogger();
	public static Permission permission;
	public static Economy economy = null;
	
	// Define new Version here:
	protected String versionPlugin = "1.7.0";
	
	// Variable Definations:
	private int countVipGroups;
	private String MEMBERgrp = null;
	private BukkitTask task;
	private boolean enableLog, enableJoinCheck, enableUpdater;
	private int confversion;
	
	// Config- and MySQL-Definitions:
	protected static FileConfiguration fc;
	protected static boolean useMySQL;
	private String MYSQLhost = null, MYSQLusername = null, MYSQLpassword = null, MYSQLdatabase = null;
	private static int MYSQLport;
	protected static boolean useSQLITE;
	
	// Vault-Definitions
	protected static boolean useVault;
	protected static String VaultCommandsSet = null;
	protected static String VaultCommandsReset = null;
	
	// Economy-Definitions:
	private static double EconomyBuyPrice, EconomyReceiveMoney;
	private static boolean enableEconomy;
	
	// MySQL-Connection:
	private MySQL mysql;
	// SQLite-Connection:
	private SQLite sqlite;
	
	// Here you can define stuff that happens when the plugin will be launched:
	public void onEnable() {
		
		// Registering of config.yml:
		fc = this.getConfig();
		
		// Checking Configuration File:
		configUpdate();
		// Loading Config:
		loadconfig();
		// Setup Vault:
		setupPermissions();
		// Setup Economy:
		setupEconomy();
		// Loading Settings:
		loadSettings();
		// Connect to MySQL:
		mySQLConnection();
		// Connect to SQLite:
		sqliteConnection();
		// Upgrade Database:
		upgradeDatabase();
		// Check for Updates (if enabled):
		if (checkUpdates()) {
			log.info("[PlayerVIP] New Version is available!");
		}
		
		getServer().getPluginManager().registerEvents(this, this);
		
		// Start Metrics (if enabled):
		if (getConfig().getBoolean("EnableFeatures.Metrics", true)) {
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
			} catch (IOException e) {
				System.out.println("[PlayerVIP] Connection to Metrics failed!");
			}
		}
		
		ShedulerFunc();
		
	}
	
	// Here you can define stuff that happens if the plugin gets disabled:
	public void onDisable(){
		// disconnect MySQL:
		if (useMySQL) {
			if (mysql.isOpen()) {
				mysql.close();
			}
		}
		if (useSQLITE) {
			if (sqlite.isOpen()) {
				sqlite.close();
			}
		}
		
		// Stopping Scheduler:
		if (getServer().getScheduler().isCurrentlyRunning(task.getTaskId())) {
			task.cancel();
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		
		// If sender (who executed the command) is a player:
		if (sender instanceof Player) {
			// Convert sender to player:
	        Player player = (Player) sender;

	    // if "vip" command is used:
		if (commandlabel.equalsIgnoreCase("vip")) {
			
			// if there are no arguments (only /vip):
			if (args.length < 1) {
				player.sendMessage(ChatColor.GREEN + "########## PlayerVIP ###########");
				player.sendMessage(ChatColor.GREEN + "##### by exampleauthor at DevBukkit #####");
				player.sendMessage(ChatColor.GREEN + "########## Version: " + versionPlugin + " ##########");
				player.sendMessage(ChatColor.GREEN + "###############################");
				return true;
			}
			
			// if "/vip help" is executed:
			if (args[0].equalsIgnoreCase("help")) {
				player.sendMessage("########### VIP ###########");
				player.sendMessage("VIP gives you more fun on this server");
				player.sendMessage("and you support the server team!");
				player.sendMessage("To see the VIP-Features, use " + ChatColor.DARK_GREEN + "/vip info");
				player.sendMessage("VIP can you buy on:");
				// Reading the WebURL from config:
				String weburl = getConfig().getString("GlobalOptions.WebURL");
				// Print it:
				player.sendMessage(weburl);
				player.sendMessage("############################");
				return true;
			}
			
			// if "/vip info" is executed:
			if (args[0].equalsIgnoreCase("info")) {
				
				// Getting all Features for VIP from config:
				List<String> VIPFeatures = getConfig().getStringList("VIP.Features");
				// Print line for line on the console:
				for (String message : VIPFeatures) {
					String ColoredMessage = ChatColor.translateAlternateColorCodes('&', message);
					player.sendMessage(ColoredMessage);
				}
				return true;
			}
			
			// if "/vip reload" is executed:
			if (args[0].equalsIgnoreCase("reload")) {
				// check for permission:
				if (player.hasPermission("playervip.reload")) {
					// reload config:
					reloadConfig();
					saveConfig();
					loadSettings();
					// if MySQL is enabled, disconnect and reconnect:
					if (useMySQL) {
						if (mysql != null && mysql.isOpen()) {
							mysql.close();
						}
						mysql = null;
						mySQLConnection();
					}
					// message to admin:
					player.sendMessage("Configuration reloaded!");
				}
				else {
					// If player does not have permission, this a message will be sent:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip code" is executed:
			if (args[0].equalsIgnoreCase("code")) {
				
				// Get playername:
				String playername = player.getName();
				if (args.length == 2) {
					// Get code:
					String code = args[1];
					// Reading the WebURL from config:
					String weburl = getConfig().getString("GlobalOptions.WebURL");
					try {
						// checking, if code is correct:
						boolean answer = VerifyVIPCode(playername, code, weburl);
						if (answer) {
							player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "You are now VIP.");
							if (enableEconomy) {
								economy.depositPlayer(playername, EconomyReceiveMoney);
							}
						}
						else {
							// Send message to player that the code is not correct:
							player.sendMessage("This code is invalid: " + code + "!");		
						}
					} catch (IOException e) {
						System.out.println("Error: Cant connect to Server!");
					}
					return true;
				}
				// Send message to player that the command is incorrect:
				player.sendMessage("Please enter your code after /vip code!");
				return false;
			}
			
			// if "/vip generate" is executed (restricted to MySQL or SQLite):
			if (args[0].equalsIgnoreCase("generate")) {
				
				// check for permission:
				if (player.hasPermission("playervip.generate")) {
					// Reconnect to DB if MySQL or disable command if php is used:
					if ((useMySQL && (mysql.isOpen() || reconnectdb(false) == 1)) || (useSQLITE && sqlite.isOpen())) {
						reconnectdb(false);
						
						// If 4 arguments are used (/vip generate <TIME> <GroupID> <NUMBER>), codes will be generated:
						 if (args.length == 4) {
							try {
								// parsing number of codes to be generated:
								int gencodetime = Integer.parseInt(args[3]);
								// parsing GroupID
								int GroupID = Integer.parseInt(args[2]);
								// Generating Code (x times):
								long timeLong = Long.parseLong(args[1]) * 24 * 60 * 60;
								for (int i = 0; i < gencodetime; i++) {
									String time = String.valueOf(timeLong);
									String generatedCode = GenerateVIP(time, GroupID);
									player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + generatedCode);
								}
							}
							catch (NumberFormatException e) {
								// If an Argument is not a Number:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use a number. /vip generate <TIME> <GroupID> <NUMBER>");
							}
							return true;
						}
						// if only 3 arguments are used, only one code will be generated:
						if (args.length == 3) {
							try {
								// parse number of days:
								long timeLong = Long.parseLong(args[1]) * 24 * 60 * 60;
								// parsing GroupID:
								int GroupID = Integer.parseInt(args[2]);
								// call generate-function:
								String time = String.valueOf(timeLong);
								String generatedCode = GenerateVIP(time, GroupID);
								// print the code:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + generatedCode);
							}
							catch (NumberFormatException e) {
								// If an Argument is not a number, this message will be sent:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use a number. /vip generate <Time> <GroupID>");
							}
							return true;
						}
						// At this point are no or too many arguments and an error message will be sent:
						player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use '/vip generate <TIME> <GroupID>' or '/vip generate <TIME> <GroupID> <NUMBER>'");
						return true;
					}
					else {
						player.sendMessage(ChatColor.RED + "[PlayerVIP] This Command required MySQL or SQLite");
						return true;
					}
				}
				else {
					// If player does not have permission, this a message will be sent:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip setvip is executed (restricted to MySQL or SQLite):
			if (args[0].equalsIgnoreCase("setvip")) {

				// check for permission:
				if (player.hasPermission("playervip.setvip")) {
					
					// If MySQL or SQLite is used, execute:
					if (useMySQL || useSQLITE) {
						
						// Check if 4 Arguments are used, if not, send a message to admin:
						if (args.length == 4) {
							// reconnect to DB:
							reconnectdb(false);
							// check if player exists:
							// If player is online
							Player target = Bukkit.getServer().getPlayer(args[1]);
							// If player is offline:
							OfflinePlayer targetoffline = Bukkit.getOfflinePlayer(args[1]);
							// define variable for PlayerOnline:
							boolean PlayerOnline = true;
							// if player is offline and does NOT exist:
							if (target == null) {
								PlayerOnline = false;
								if (targetoffline == null) {
									player.sendMessage(ChatColor.RED + "[PlayerVIP] Player " + ChatColor.WHITE + args[1] + ChatColor.RED + " does not exist!");
									return true;
								}
							}
							// define variables:
							long timeadd;
							int GroupID;
							try {
								// parse number of days:
								timeadd = Long.parseLong(args[2]) * 24 * 60 * 60;
								// parse GroupID:
								GroupID = Integer.parseInt(args[3]);
							}
							catch (NumberFormatException e) {
								// If an Argument is not a number, this message will be sent:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use a number. /vip setvip <Player> <Time> <GroupID>");
								return true;
							}
							// get current timestamp:
							long timenow = System.currentTimeMillis() / 1000;
							// calculate expiredate:
							long expireLong = timeadd + timenow;
							// parse expiredate:
							String expire = String.valueOf(expireLong);
							try {
								// if MySQL is used:
								if (useMySQL) {
									boolean inDB = false;
									// check if player already exists:
									ResultSet result1 = mysql.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
									// if player exists:
									if (result1.next()) {
										// Get remaining time:
										long oldExpire = Long.parseLong(result1.getString("Expire"));
										// calculate new expire date:
										long expireDate = oldExpire + timeadd;
										// write code to DB:
										ResultSet res1 = mysql.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='0' WHERE Player=?", 
												expireDate, GroupID, targetoffline.getName());
										res1.close();
										inDB = true;
									}
									// at this point is no player in the database:
									if (!inDB) {
										// write code to DB:
										ResultSet result = mysql.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '0')", targetoffline.getName(), expire, GroupID);
										result.close();
									}
								}
								// If SQLite-Database is used:
								else {
									boolean inDB = false;
									// check if player already exists:
									ResultSet result1 = sqlite.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
									// if player exists:
									if (result1.next()) {
										// Get remaining time:
										long oldExpire = Long.parseLong(result1.getString("Expire"));
										// calculate new expire date:
										long expireDate = oldExpire + timeadd;
										// write code to DB:
										ResultSet res1 = sqlite.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='0' WHERE Player=?", 
												expireDate, GroupID, targetoffline.getName());
										res1.close();
										inDB = true;
									}
									// at this point is no player in the database:
									if (!inDB) {
										// write code to DB:
										ResultSet result = sqlite.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '0')", targetoffline.getName(), expire, GroupID);
										result.close();
									}
								}
								
								// get name of the rank with this GroupID:
								String groupname = getConfig().getString("VIP.Group.Group" + GroupID, "VIP");
								
								// send message to player that he is VIP now:
								if (PlayerOnline) {
									target.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "You are now " + groupname + ".");
								}
								// send message to admin that PLAYER is VIP now:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + targetoffline.getName() + " is " + groupname + " now");
								
								if (!useVault) {
									// Execute Vault-Command to set VIP:
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsSet.replace("{PLAYER}", targetoffline.getName()).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + GroupID, "VIP")));
								}
								else {
									if (PlayerOnline) {
										setGroup(Bukkit.getServer().getPlayer(target.getName()), getConfig().getString("VIP.Group.Group" + GroupID), MEMBERgrp);
									}
									else {
										player.sendMessage(ChatColor.RED + "[PlayerVIP] Offline Players cant be set by using Vault!"); 
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						else {
							// if a wrong count of arguments is used, an error message will be sent:
							player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use " + ChatColor.GREEN + "/vip setvip <Player> <Time> <GroupID> "
									+ ChatColor.RED + "(Time specified in days)");
						}
					}
					// if MySQL is disabled:
					else {
						// send error message to admin:
						player.sendMessage(ChatColor.RED + "[PlayerVIP] MySQL or SQLite is required for this command!");
						return false;
					}
				}
				else {
					// if player has no permission, call function to send a message:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip setsub" is executed (GroupManager required)
			if (args[0].equalsIgnoreCase("setsub")) {
				if (player.hasPermission("playervip.setvip")) {
					// If MySQL or SQLite is used, execute:
					if (useMySQL || useSQLITE) {
						// Check if 4 Arguments are used, if not, send a message to admin:
						if (args.length == 4) {
							// check if Plugin "GroupManager" is active:
							if (getServer().getPluginManager().isPluginEnabled("GroupManager")) {
								// Reconnect to Database:
								reconnectdb(false);
								// check if player exists:
								// If player is online:
								Player target = Bukkit.getServer().getPlayer(args[1]);
								// If player is offline:
								OfflinePlayer targetoffline = Bukkit.getOfflinePlayer(args[1]);
								// define variable for PlayerOnline:
								boolean PlayerOnline = true;
								// if player is offline and does NOT exist:
								if (target == null) {
									PlayerOnline = false;
									if (targetoffline == null) {
										player.sendMessage(ChatColor.RED + "[PlayerVIP] Player " + ChatColor.WHITE + args[1] + ChatColor.RED + " does not exist!");
										return true;
									}
								}
								// define variables:
								long timeadd;
								int GroupID;
								try {
									// parse number of days:
									timeadd = Long.parseLong(args[2]) * 24 * 60 * 60;
									// parse GroupID:
									GroupID = Integer.parseInt(args[3]);
								}
								catch (NumberFormatException e) {
									// If an Argument is not a number, this message will be sent:
									player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use a number. /vip setsub <Player> <Time> <GroupID>");
									return true;
								}
								// get current timestamp:
								long timenow = System.currentTimeMillis() / 1000;
								// calculate expire date:
								long expireLong = timeadd + timenow;
								// Parse expire date:
								String expire = String.valueOf(expireLong);
								try {
									// If MySQL is used:
									if (useMySQL) {
										boolean inDB = false;
										// check if player already exists:
										ResultSet result1 = mysql.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
										// if player exists:
										if (result1.next()) {
											// Get remaining time:
											long oldExpire = Long.parseLong(result1.getString("Expire"));
											// calculate new expire date:
											long expireDate = oldExpire + timeadd;
											// write code to DB:
											ResultSet res1 = mysql.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='1' WHERE Player=?", 
													expireDate, GroupID, targetoffline.getName());
											res1.close();
											inDB = true;
										}
										// at this point is no player in the database:
										if (!inDB) {
											// write record to database:
											ResultSet result = mysql.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '1')", targetoffline.getName(), expire, GroupID);
											result.close();
										}
									}
									// If SQLite-Database is used:
									else {
										boolean inDB = false;
										// check if player already exists:
										ResultSet result1 = sqlite.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
										// if player exists:
										if (result1.next()) {
											// Get remaining time:
											long oldExpire = Long.parseLong(result1.getString("Expire"));
											// calculate new expire date:
											long expireDate = oldExpire + timeadd;
											// write code to DB:
											ResultSet res1 = sqlite.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='1' WHERE Player=?", 
													expireDate, GroupID, targetoffline.getName());
											res1.close();
											inDB = true;
										}
										// at this point is no player in the database:
										if (!inDB) {
											// write code to DB:
											ResultSet result = sqlite.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '1')", targetoffline.getName(), expire, GroupID);
											result.close();
										}
									}
									// get name of the rank with this GroupID:
									String groupname = getConfig().getString("VIP.Group.Group" + GroupID, "VIP");
									// send message to player that he is VIP now:
									if (PlayerOnline) {
										target.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "You are now " + groupname + ".");
									}
									
									// send message to admin that PLAYER is VIP now:
									player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + targetoffline.getName() + " is " + groupname + " now");
									
									String setCommand = "manuaddsub {PLAYER} {GROUP}";
									// Execute GroupManager-Command to add the subgroup:
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), setCommand.replace("{PLAYER}", targetoffline.getName()).replace("{GROUP}", groupname));
									
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							else {
								player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "GroupManager required!");
							}
						}
						else {
							// if a wrong count of arguments is used, an error message will be sent:
							player.sendMessage(ChatColor.RED + "[PlayerVIP] Please use " + ChatColor.GREEN + "/vip setsub <Player> <Time> <GroupID> "
									+ ChatColor.RED + "(Time specified in days)");
						}
					}
					// if MySQL is disabled:
					else {
						// send error message to admin:
						player.sendMessage(ChatColor.RED + "[PlayerVIP] MySQL or SQLite is required for this command!");
						return false;
					}
				}
				else {
					// if player has no permission, call function to send a message:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip status" is executed (restricted to MySQL or SQLite):
			if (args[0].equalsIgnoreCase("status")) {
				
				// check for permission:
				if (player.hasPermission("playervip.status")) {
					// If MySQL or SQLite shall be used, execute:
					if (useMySQL || useSQLITE) {
						reconnectdb(false);
						// define playername variable
						String playername = "";
						
						// if only '/vip status' is executed, the playername will be the sender:
						if (args.length == 1) {
							playername = player.getName();
						}
						// if /vip status <Player> is executed, the playername is the target:
						else {
							OfflinePlayer target = getServer().getOfflinePlayer(args[1]);
							// if 2nd argument is not an existing player:
							if (target == null) {
								player.sendMessage(ChatColor.RED + "[PlayerVIP] The Player " + ChatColor.WHITE + args[1] + ChatColor.RED + " does not exist!");
								return true;
							}
							playername = target.getName();
						}
						// get timestamp:
						long timestamp = System.currentTimeMillis() / 1000;
						long expire = 0;
						if (useMySQL) {
							try {
								// search in DB for this player:
								ResultSet result = mysql.query("SELECT * FROM VIP WHERE Player=?", playername);
								// if player is in database:
								if (result.next()) {
									// get expire date:
									expire = result.getLong("Expire");
									result.close();
								}
							} catch (SQLException e) {
								e.printStackTrace();
								player.sendMessage(ChatColor.RED + "[PlayerVIP] An Error occured while executing this command.");
								return true;
							}
						}
						else {
							try {
								// search in DB for this player:
								ResultSet result = sqlite.query("SELECT * FROM VIP WHERE Player=?", playername);
								// if player is in database:
								if (result.next()) {
									// get expire date:
									expire = result.getLong("Expire");
									result.close();
								}
							} catch (SQLException e) {
								e.printStackTrace();
								player.sendMessage(ChatColor.RED + "[PlayerVIP] An Error occured while executing this command.");
								return true;
							}
						}
						
						// If expire = 0, the player is not part of the database:
						if (expire == 0) {
							player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Player is not in a VIP-Group");
							return true;
						}
						// calculate remaining time:
						String remainingTime = getTime(expire - timestamp);
						// format date:
						Date date = new Date(expire*1000L);
						SimpleDateFormat sdf = new SimpleDateFormat();
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						String dateString = sdf.format(date);
						
						// print expire om chat:
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Expiredate: " + dateString + " GMT+0");
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Expire in: " + remainingTime);
					}
					else {
						// if MySQL is disabled, this is the end:
						player.sendMessage(ChatColor.RED + "[PlayerVIP] This Command required MySQL or SQLite!");
					}
				}
				else {
					// If player has no permission, a message will be sent:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip buy" is executed:
			if (args[0].equalsIgnoreCase("buy")) {
				// check for permission:
				if (player.hasPermission("playervip.buyvip")) {
					// check if Economy is enabled:
					if (enableEconomy && (useMySQL || useSQLITE)) {
						// Check for correct count of arguments:
						if (args.length == 2) {
							// Get timestamp:
							long timestamp = System.currentTimeMillis() / 1000;
							// define variable:
							int days = 0;
							// parse 2nd argument:
							try {
								days = Integer.parseInt(args[1]);
							} catch (NumberFormatException e) {
								// send error message to player:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + args[1] + " is not a valid Number!");
								return true;
							}

							// calculate costs:
							double dayPrice = days * EconomyBuyPrice;
							// Get Players current money:
							double PlayerMoney = economy.getBalance(player.getName());
							// If player can afford VIP:
							if (PlayerMoney >= dayPrice) {
								// if MySQL is enabled:
								if (useMySQL) {
									// reconnect to DB:
									reconnectdb(false);
									try {
										// check if player is in db:
										ResultSet result1 = mysql.query("SELECT * FROM VIP WHERE Player='" + player.getName() + "'");
										boolean NotInDB = true;
										// if player is in DB:
										if (result1.next()) {
											// Get old Expire Date:
											long ExpireDate = Long.parseLong(result1.getString("Expire"));
											// calculate current Duration:
											long restDuration = ExpireDate - timestamp;
											// calculate new Expire-Date:
											long setExpire = timestamp + (days*24*60*60) + restDuration;
											// write into DB:
											ResultSet result2 = mysql.query("UPDATE VIP SET Expire='" + setExpire + "', SubGroup='0' WHERE Player='" +player.getName() + "'");
											result2.close();
											NotInDB = false;
										}
										// If player is not in DB:
										if (NotInDB) {
											// calculate Expire-Date:
											long setExpire = timestamp + (days*24*60*60);
											// write into DB:
											ResultSet result2 = mysql.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES('" + player.getName() + "', '" + setExpire + "', 'BuyCommand', '1', '0')");
											result2.close();
										}
									} catch (SQLException e) {
										// if error: print error
										e.printStackTrace();
									}
								}
								else {
									// reconnect to DB:
									reconnectdb(false);
									try {
										// check if player is in db:
										ResultSet result1 = sqlite.query("SELECT * FROM VIP WHERE Player='" + player.getName() + "'");
										boolean NotInDB = true;
										// if player is in DB:
										if (result1.next()) {
											// Get old Expire Date:
											long ExpireDate = Long.parseLong(result1.getString("Expire"));
											// calculate current Duration:
											long restDuration = ExpireDate - timestamp;
											// calculate new Expire-Date:
											long setExpire = timestamp + (days*24*60*60) + restDuration;
											// write into DB:
											ResultSet result2 = sqlite.query("UPDATE VIP SET Expire='" + setExpire + "', SubGroup='0' WHERE Player='" +player.getName() + "'");
											result2.close();
											NotInDB = false;
										}
										// If player is not in DB:
										if (NotInDB) {
											// calculate Expire-Date:
											long setExpire = timestamp + (days*24*60*60);
											// write into DB:
											ResultSet result2 = sqlite.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES('" + player.getName() + "', '" + setExpire + "', 'BuyCommand', '1', '0')");
											result2.close();
										}
									} catch (SQLException e) {
										// if error: print error
										e.printStackTrace();
									}
								}
								// Execute to withdraw money from players Account:
								economy.withdrawPlayer(player.getName(), dayPrice);
								if (useVault) {
									setGroup(Bukkit.getServer().getPlayer(player.getName()), getConfig().getString("VIP.Group.Group1", "VIP"), MEMBERgrp);
								}
								else {
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsSet.replace("{PLAYER}", player.getName()).replace("{GROUP}", getConfig().getString("VIP.Group.Group1", "VIP")));
								}
								String groupname = getConfig().getString("VIP.Group.Group1", "VIP");
								player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "You are " + groupname + " now!");
							}
							else {
								// send error message to plauer:
								player.sendMessage(ChatColor.RED + "[PlayerVIP] Not enough Money.");
							}
						}
						else {
							// send correct usage to player:
							player.sendMessage("Too many or few Arguments!");
						}
					}
					else {
						// if economy is disabled:
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "This Feature is disabled!");
						return false;
					}
				}
				else {
					// If player has no permission, a message will be sent:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip import" is executed):
			if (args[0].equalsIgnoreCase("import")) {
				// check for permission:
				if (player.hasPermission("playervip.import")) {
					// Check for correct count of arguments:
					if (args.length == 2) {
						// decline .txt for import, because code will add it later:
						if (!args[1].contains(".txt")) {
							// check for a .txt file:
							File fname = new File("./plugins/PlayerVIP/" + args[1] + ".txt");
							// if file exists:
							if (fname.exists()) {
								// Import codes from txt into db:
								boolean success = importTXT(args[1]);
								if (success) {
									player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Codes imported successfully");
								}
								else {
									player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Codes import failed");
								}
							}
							else {
								player.sendMessage(ChatColor.RED + "[PlayerVIP] File not found!");
							}
						}
						else {
							player.sendMessage(ChatColor.RED + "Correct Usage: /vip import TEXTFILE. TEXTFILE must be a .txt File. Only enter Filename without Extension!");
						}
					}
					else {
						player.sendMessage(ChatColor.RED + "Correct Usage: /vip import TEXTFILE. TEXTFILE must be a .txt File. Only enter Filename without Extension!");
					}
				}
				else {
					// If player has no permission, a message will be sent:
					NoPermission(player);
					return false;
				}
				return true;
			}
			
			// if "/vip update" is executed:
			if (args[0].equalsIgnoreCase("update")) {
				// check for permission:
				if (player.hasPermission("playervip.update")) {
					// check for Updates:
					if (checkUpdates()) {
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "New Version is available");
					}
					else {
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "No new Version found!");
					}
				}
				else {
					// If player has no permission, a message will be sent:
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip commands" is executed:
			if (args[0].equalsIgnoreCase("commands") || args[0].equalsIgnoreCase("command")) {
				
				// check for permission:
				if (player.hasPermission("playervip.showcommands")) {
					// define commands:
					String [] messages = {"&2/vip help &4- Information about VIP", "&2/vip info &4- Features of VIP on your Server", "&2/vip reload &4- Reload Configurationfile",
							"&2/vip generate <Time> <GroupID> [Number] &4- Generate VIP-Code(s)", "&2/vip setvip <Player> <Time> <GroupID> &4- Set Member to VIP directly",
							"&2/vip status [Player] &4- Check VIP Status (For remaining Time of VIP)", "&2/vip buy <Time> &4- Buy VIP through Economy", "&2/vip import <File> &4- Import a Textfile of Codes into PlayerVIP",
							"&2/vip update &4- Check for Updates", "&2/vip reconnect &4- Force a reconnect to Database manually", "&2/vip setsub <Player> <GroupID> &4- Set VIP as SubGroup (GroupManager only)"};
					
					player.sendMessage(ChatColor.GREEN + "#####" + ChatColor.RED + " PlayerVIP Commands " + ChatColor.GREEN + "#####");
					// print line by line:
					for (String message : messages) {
						// convert & to console messsages:
						String coloredMessage = ChatColor.translateAlternateColorCodes('&', message);
						player.sendMessage(coloredMessage);
					}
					player.sendMessage(ChatColor.GREEN + "############################");
				}
				else {
					NoPermission(player);
				}
				return true;
			}
			
			// if "/vip reconnect" is executed:
			if (args[0].equalsIgnoreCase("reconnect")) {
				// check for permission:
				if (player.hasPermission("playervip.reconnect")) {
					// force reconnect to DB:
					int retvalue = reconnectdb(true);
					
					// define message for player:
					if (retvalue == 1) {
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Reconnect successfully");
					}
					else if (retvalue == 2) {
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Reconnect failed");
					}
					else {
						player.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.GREEN + "Reconnect not required or supported!");
					}
				}
				else {
					// If player has no permission, a message will be sent:
					NoPermission(player);
				}
				return true;
			}
			
			// unknown argument: show plugin information:
			player.sendMessage(ChatColor.GREEN + "########## PlayerVIP ###########");
			player.sendMessage(ChatColor.GREEN + "##### by exampleauthor at DevBukkit #####");
			player.sendMessage(ChatColor.GREEN + "########## Version: " + versionPlugin + " ##########");
			player.sendMessage(ChatColor.GREEN + "###############################");
			return true;

		}
		}
		// if console executed the command:
		else {
		   // without arguments, the usage is shown:
		   if (commandlabel.equalsIgnoreCase("vip") && args.length > 0) {
			   
			   // if "/vip reload" is executed:
			   if (args[0].equalsIgnoreCase("reload")) {
			   	// reload config:
				reloadConfig();
				saveConfig();
				loadSettings();
				// if MySQL is enabled, disconnect and reconnect:
				if (useMySQL) {
					if (mysql != null && mysql.isOpen()) {
						mysql.close();
					}
					mysql = null;
					mySQLConnection();
				}
				// message to console:
				log.info("Configuration reloaded!");
			   }
			   
			   // if "/vip generate" is executed (restricted to MySQL or SQLite):
				else if (args[0].equalsIgnoreCase("generate")) {
					{
					// Reconnect to DB if MySQL or disable command if php is used:
					if ((useMySQL && (mysql.isOpen() || reconnectdb(false) == 1)) || (useSQLITE && sqlite.isOpen())) {
						reconnectdb(false);
						
						// If 4 arguments are used (/vip generate <TIME> <GroupID> <NUMBER>), codes will be generated:
						 if (args.length == 4) {
							try {
								// parsing number of codes to be generated:
								int gencodetime = Integer.parseInt(args[3]);
								// parsing GroupID
								int GroupID = Integer.parseInt(args[2]);
								// Generating Code (x times):
								long timeLong = Long.parseLong(args[1]) * 24 * 60 * 60;
								for (int i = 0; i < gencodetime; i++) {
									String time = String.valueOf(timeLong);
									String generatedCode = GenerateVIP(time, GroupID);
									log.info("[PlayerVIP] " + generatedCode);
								}
							}
							catch (NumberFormatException e) {
								// If an Argument is not a Number:
								log.info("[PlayerVIP] Please use a number. vip generate <TIME> <GroupID> <NUMBER>");
							}
							return true;
						}
						// if only 3 arguments are used, only one code will be generated:
						if (args.length == 3) {
							try {
								// parse number of days:
								long timeLong = Long.parseLong(args[1]) * 24 * 60 * 60;
								// parsing GroupID:
								int GroupID = Integer.parseInt(args[2]);
								// call generate-function:
								String time = String.valueOf(timeLong);
								String generatedCode = GenerateVIP(time, GroupID);
								// print the code:
								log.info("[PlayerVIP] " + generatedCode);
							}
							catch (NumberFormatException e) {
								// If an Argument is not a number, this message will be sent:
								log.info("[PlayerVIP] Please use a number. vip generate <Time> <GroupID>");
							}
							return true;
						}
						// At this point are no or too many arguments and an error message will be sent:
						log.info("[PlayerVIP] Please use 'vip generate <TIME> <GroupID>' or 'vip generate <TIME> <GroupID> <NUMBER>'");
						return true;
					}
					else {
						log.info("[PlayerVIP] This Command required MySQL or SQLite");
						return true;
					}
				}
					
				}
			   
			   // if "/vip setvip is executed (restricted to MySQL or SQLite):
				else if (args[0].equalsIgnoreCase("setvip")) {
					
					// If MySQL or SQLite is used, execute:
					if (useMySQL || useSQLITE) {
						
						// Check if 4 Arguments are used, if not, send a message to admin:
						if (args.length == 4) {
							// reconnect to DB:
							reconnectdb(false);
							// check if player exists:
							// If player is online
							Player target = Bukkit.getServer().getPlayer(args[1]);
							// If player is offline:
							OfflinePlayer targetoffline = Bukkit.getOfflinePlayer(args[1]);
							// define variable for PlayerOnline:
							boolean PlayerOnline = true;
							// if player is offline and does NOT exist:
							if (target == null) {
								PlayerOnline = false;
								if (targetoffline == null) {
									log.info("[PlayerVIP] Player " + args[1] + " does not exist!");
									return true;
								}
							}
							// define variables:
							long timeadd;
							int GroupID;
							try {
								// parse number of days:
								timeadd = Long.parseLong(args[2]) * 24 * 60 * 60;
								// parse GroupID:
								GroupID = Integer.parseInt(args[3]);
							}
							catch (NumberFormatException e) {
								// If an Argument is not a number, this message will be sent:
								log.info("[PlayerVIP] Please use a number. vip setvip <Player> <Time> <GroupID>");
								return true;
							}
							// get current timestamp:
							long timenow = System.currentTimeMillis() / 1000;
							// calculate expiredate:
							long expireLong = timeadd + timenow;
							// parse expiredate:
							String expire = String.valueOf(expireLong);
							try {
								// if MySQL is used:
								if (useMySQL) {
									boolean inDB = false;
									// check if player already exists:
									ResultSet result1 = mysql.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
									// if player exists:
									if (result1.next()) {
										// Get remaining time:
										long oldExpire = Long.parseLong(result1.getString("Expire"));
										// calculate new expire date:
										long expireDate = oldExpire + timeadd;
										// write code to DB:
										ResultSet res1 = mysql.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='0' WHERE Player=?", 
												expireDate, GroupID, targetoffline.getName());
										res1.close();
										inDB = true;
									}
									// at this point is no player in the database:
									if (!inDB) {
										// write code to DB:
										ResultSet result = mysql.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '0')", targetoffline.getName(), expire, GroupID);
										result.close();
									}
								} else {
									boolean inDB = false;
									// check if player already exists:
									ResultSet result1 = sqlite.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
									// if player exists:
									if (result1.next()) {
										// Get remaining time:
										long oldExpire = Long.parseLong(result1.getString("Expire"));
										// calculate new expire date:
										long expireDate = oldExpire + timeadd;
										// write code to DB:
										ResultSet res1 = sqlite.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='0' WHERE Player=?", 
												expireDate, GroupID, targetoffline.getName());
										res1.close();
										inDB = true;
									}
									// at this point is no player in the database:
									if (!inDB) {
										// write code to DB:
										ResultSet result = sqlite.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '0')", targetoffline.getName(), expire, GroupID);
										result.close();
									}
								}
								
								// get name of the rank with this GroupID:
								String groupname = getConfig().getString("VIP.Group.Group" + GroupID, "VIP");
								
								// send message to player that he is VIP now:
								if (PlayerOnline) {
									target.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "You are now " + groupname + ".");
								}
								// send message to admin that PLAYER is VIP now:
								log.info("[PlayerVIP] " + targetoffline.getName() + " is " + groupname + " now");
								if (!useVault) {
									// Execute Vault-Command to set VIP:
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsSet.replace("{PLAYER}", targetoffline.getName()).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + GroupID, "VIP")));
								}
								else {
									if (PlayerOnline) {
										setGroup(Bukkit.getServer().getPlayer(target.getName()), getConfig().getString("VIP.Group.Group" + GroupID), MEMBERgrp);
									}
									else {
										log.info("[PlayerVIP] Offline Players cant be set by using Vault!"); 
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						else {
							// if a wrong count of arguments is used, an error message will be sent:
							log.info("[PlayerVIP] Please use vip setvip <Player> <Time> <GroupID> (Time specified in days)");
						}
						return true;
					}
					// if MySQL is disabled:
					else {
						// send error message to admin:
						log.info("[PlayerVIP] MySQL or SQLite is required for this command!");
					}
				}
			   
			   else if (args[0].equalsIgnoreCase("setsub")) {
				// If MySQL or SQLite is used, execute:
					if (useMySQL || useSQLITE) {
						// Check if 4 Arguments are used, if not, send a message to admin:
						if (args.length == 4) {
							// check if Plugin "GroupManager" is active:
							if (getServer().getPluginManager().isPluginEnabled("GroupManager")) {
								// Reconnect to Database:
								reconnectdb(false);
								// check if player exists:
								// If player is online:
								Player target = Bukkit.getServer().getPlayer(args[1]);
								// If player is offline:
								OfflinePlayer targetoffline = Bukkit.getOfflinePlayer(args[1]);
								// define variable for PlayerOnline:
								boolean PlayerOnline = true;
								// if player is offline and does NOT exist:
								if (target == null) {
									PlayerOnline = false;
									if (targetoffline == null) {
										log.info("[PlayerVIP] Player " + args[1] + " does not exist!");
										return true;
									}
								}
								// define variables:
								long timeadd;
								int GroupID;
								try {
									// parse number of days:
									timeadd = Long.parseLong(args[2]) * 24 * 60 * 60;
									// parse GroupID:
									GroupID = Integer.parseInt(args[3]);
								}
								catch (NumberFormatException e) {
									// If an Argument is not a number, this message will be sent:
									log.info("[PlayerVIP] Please use a number. vip setsub <Player> <Time> <GroupID>");
									return true;
								}
								// get current timestamp:
								long timenow = System.currentTimeMillis() / 1000;
								// calculate expire date:
								long expireLong = timeadd + timenow;
								// Parse expire date:
								String expire = String.valueOf(expireLong);
								try {
									// If MySQL is used:
									if (useMySQL) {
										boolean inDB = false;
										// check if player already exists:
										ResultSet result1 = mysql.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
										// if player exists:
										if (result1.next()) {
											// Get remaining time:
											long oldExpire = Long.parseLong(result1.getString("Expire"));
											// calculate new expire date:
											long expireDate = oldExpire + timeadd;
											// write code to DB:
											ResultSet res1 = mysql.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='1' WHERE Player=?", 
													expireDate, GroupID, targetoffline.getName());
											res1.close();
											inDB = true;
										}
										// at this point is no player in the database:
										if (!inDB) {
											// write record to database:
											ResultSet result = mysql.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '1')", targetoffline.getName(), expire, GroupID);
											result.close();
										}
									}
									// If SQLite-Database is used:
									else {
										boolean inDB = false;
										// check if player already exists:
										ResultSet result1 = sqlite.query("SELECT * FROM VIP WHERE Player=?", targetoffline.getName());
										// if player exists:
										if (result1.next()) {
											// Get remaining time:
											long oldExpire = Long.parseLong(result1.getString("Expire"));
											// calculate new expire date:
											long expireDate = oldExpire + timeadd;
											// write code to DB:
											ResultSet res1 = sqlite.query("UPDATE VIP SET Expire=?, Code='SetByAdmin', GroupID=?, SubGroup='1' WHERE Player=?", 
													expireDate, GroupID, targetoffline.getName());
											res1.close();
											inDB = true;
										}
										// at this point is no player in the database:
										if (!inDB) {
											// write code to DB:
											ResultSet result = sqlite.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES(?, ?, 'SetByAdmin', ?, '1')", targetoffline.getName(), expire, GroupID);
											result.close();
										}
									}
									// get name of the rank with this GroupID:
									String groupname = getConfig().getString("VIP.Group.Group" + GroupID, "VIP");
									// send message to player that he is VIP now:
									if (PlayerOnline) {
										target.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "You are now " + groupname + ".");
									}
									
									// send message to admin that PLAYER is VIP now:
									log.info("[PlayerVIP] " + targetoffline.getName() + " is " + groupname + " now");
									
									String setCommand = "manuaddsub {PLAYER} {GROUP}";
									// Execute GroupManager-Command to add the subgroup:
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), setCommand.replace("{PLAYER}", targetoffline.getName()).replace("{GROUP}", groupname));
									
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							else {
								log.info("GroupManager required!");
							}
						}
						else {
							// if a wrong count of arguments is used, an error message will be sent:
							log.info("[PlayerVIP] Please use vip setsub <Player> <Time> <GroupID> (Time specified in days)");
						}
						return true;
					}
					// if MySQL is disabled:
					else {
						// send error message to admin:
						log.info("[PlayerVIP] MySQL or SQLite is required for this command!");
					}
			   }
			   
			   // if "/vip status <Player>" is executed (restricted to MySQL or SQLite); without a name, the usage is shown:
			   else if (args[0].equalsIgnoreCase("status") && args.length > 1) {
				// If MySQL or SQLite shall be used, execute:
					if (useMySQL || useSQLITE) {
						reconnectdb(false);
						// define playername variable
						String playername = "";
						
						// the playername is the target given as 2nd argument:
						OfflinePlayer target = getServer().getOfflinePlayer(args[1]);
							// if 2nd argument is not an existing player:
							if (target == null) {
								log.info("[PlayerVIP] The Player " + args[1] + " does not exist!");
								return true;
							}
							playername = target.getName();
						// get timestamp:
						long timestamp = System.currentTimeMillis() / 1000;
						long expire = 0;
						if (useMySQL) {
							try {
								// search in DB for this player:
								ResultSet result = mysql.query("SELECT * FROM VIP WHERE Player=?", playername);
								// if player is in database:
								if (result.next()) {
									// get expire date:
									expire = result.getLong("Expire");
									result.close();
								}
							} catch (SQLException e) {
								e.printStackTrace();
								return true;
							}
						}
						else {
							try {
								// search in DB for this player:
								ResultSet result = sqlite.query("SELECT * FROM VIP WHERE Player=?", playername);
								// if player is in database:
								if (result.next()) {
									// get expire date:
									expire = result.getLong("Expire");
									result.close();
								}
							} catch (SQLException e) {
								e.printStackTrace();
								return true;
							}
						}
						
						// If expire = 0, the player is not part of the database:
						if (expire == 0) {
							log.info("[PlayerVIP] Player is not in a VIP-Group");
							return true;
						}
						// calculate remaining time:
						String remainingTime = getTime(expire - timestamp);
						// format date:
						Date date = new Date(expire*1000L);
						SimpleDateFormat sdf = new SimpleDateFormat();
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						String dateString = sdf.format(date);
						
						// print expire to console:
						log.info("[PlayerVIP] Expiredate: " + dateString + " GMT+0");
						log.info("[PlayerVIP] Expire in: " + remainingTime);
				}
					else {
						// if MySQL is disabled, this is the end:
						log.info("[PlayerVIP] This Command required MySQL or SQLite!");
					}
					return true;
			   }
			   
			   // if "/vip import" is executed):
				else if (args[0].equalsIgnoreCase("import")) {
					// Check for correct count of arguments:
					if (args.length == 2) {
						// decline .txt for import, because code will add it later:
						if (!args[1].contains(".txt")) {
							// check for a .txt file:
							File fname = new File("./plugins/PlayerVIP/" + args[1] + ".txt");
							// if file exists:
							if (fname.exists()) {
								// Import codes from txt into db:
								boolean success = importTXT(args[1]);
								if (success) {
									log.info("[PlayerVIP] Codes imported successfully");
								}
								else {
									log.info("[PlayerVIP] Codes import failed");
								}
							}
							else {
								log.info("[PlayerVIP] File not found!");
							}
						}
						else {
							log.info("Correct Usage: /vip import TEXTFILE. TEXTFILE must be a .txt File. Only enter Filename without Extension!");
						}
					}
					else {
						log.info("Correct Usage: /vip import TEXTFILE. TEXTFILE must be a .txt File. Only enter Filename without Extension!");
					}
					return true;
				}
				
				// if "/vip update" is executed:
				else if (args[0].equalsIgnoreCase("update")) {
					// check for Updates:
					if (checkUpdates()) {
						log.info("[PlayerVIP] New Version is available");
					}
					else {
						log.info("[PlayerVIP] No new Version found!");
					}
					return true;
				}
			   
			// if "/vip reconnect" is executed:
				else if (args[0].equalsIgnoreCase("reconnect")) {
					// force reconnect to DB:
					int retvalue = reconnectdb(true);
					
					// define message for console:
					if (retvalue == 1) {
						log.info(ChatColor.RED + "[PlayerVIP] Reconnect successfully");
					}
					else if (retvalue == 2) {
						log.info(ChatColor.RED + "[PlayerVIP] Reconnect failed");
					}
					else {
						log.info(ChatColor.RED + "[PlayerVIP] Reconnect not required or supported!");
					}
					return true;
				}
		   }
		}
		return false;
	
		
	}

	// Connect to MySQL-Database:
	private int reconnectdb(boolean force) {
		// if force is true, a reconnect will ALWAYS be executed:
		if (force) {
			if (useMySQL) {
				mysql.close();
				mysql.open();
				if (mysql.isOpen()) {
					return 1;
				}
				else {
					return 2;
				}
			}
			else if (useSQLITE) {
				// no reconnect required for SQLite
				return 1;
			}
			else {
				return 3;
			}
		}
		else {
			// only executed, if MySQL is used:
			if (useMySQL) {
				// if connection is already open, no reconnect will be done:
				if (!mysql.isOpen()) {
					mysql.close();
					mysql.open();
					if (mysql.isOpen()) {
						return 1;
					}
					else {
						return 2;
					}
				}	
			}
			// not required on SQLite:
			else if (useSQLITE) {
				return 1;
			}
			else {
				return 3;
			}
		}
		// only if last if statement is ignored:
		return 3;
	}
	
	// generate new Code:
	private String GenerateVIP(String duration, int GroupID) {
		// define allowed symbols:
		String symbols = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		// random source for the code symbols:
		SecureRandom secureRandom = new SecureRandom();
		// Definition:
		String code = "";
		// Contructing code:
		for(int count = 0; count < 19; count++) {
			String addSymbol;
			if (count == 4 || count == 9 || count == 14) {
				addSymbol = "-";
			}
			else {
				int random = secureRandom.nextInt(symbols.length() - 1) + 1;
				addSymbol = String.valueOf(symbols.charAt(random));
			}
			code = code + addSymbol;
		}
		// If MySQL is enabled, write code to DB:
		try{
			if (useMySQL) {
				reconnectdb(false);
				ResultSet result = mysql.query("INSERT INTO gencode(Code, duration, GroupID) VALUES('" + code + "', '" + duration + "', '" + GroupID + "')");
				result.close();
			}
			// if MySQL is disabled:
			else {
				reconnectdb(false);
				ResultSet result = sqlite.query("INSERT INTO gencode(Code, duration, GroupID) VALUES('" + code + "', '" + duration + "', '" + GroupID + "')");
				result.close();
			}
			return code;
		}
		// if database error, error message will be returned:
		catch (SQLException e) {
			e.printStackTrace();
			return "Code can't generated...";
		}
		
	}
	
	// If config.yml not exists, default values will be loaded:
	private void loadconfig() {
		getConfig().addDefault("ConfigFileVersion", 2);
		
		getConfig().addDefault("GlobalOptions.Interval", 60);
		getConfig().addDefault("GlobalOptions.WebURL", "localhost/buyvip/");
		getConfig().addDefault("GlobalOptions.UpdateURL", "https://updates.example/playervip/version.html");
		getConfig().addDefault("EnableFeatures.MySQL", false);
		getConfig().addDefault("EnableFeatures.SQLite", false);
		getConfig().addDefault("EnableFeatures.Log", true);
		getConfig().addDefault("EnableFeatures.Metrics", true);
		getConfig().addDefault("EnableFeatures.PlayerJoinCheck", false);
		getConfig().addDefault("EnableFeatures.Updater", true);
		getConfig().addDefault("EnableFeatures.VIPEconomy", false);
		getConfig().addDefault("VIP.Group.Groups", 3);
		getConfig().addDefault("VIP.Group.Reset", "Member");
		getConfig().addDefault("VIP.Group.Group1", "VIP");
		getConfig().addDefault("VIP.Group.Group2", "ProVIP");
		getConfig().addDefault("VIP.Group.Group3", "PremiumVIP");
		getConfig().addDefault("VIP.Command.Enable", false);
		getConfig().addDefault("VIP.Command.Commands", "");
		getConfig().addDefault("VIP.EConomy.BuyPrice", 100.0);
		getConfig().addDefault("VIP.EConomy.ReceiveMoney", 100.0);
		getConfig().addDefault("VIP.Features", "");
		getConfig().addDefault("MySQL.Host", "localhost");
		getConfig().addDefault("MySQL.Username", "");
		getConfig().addDefault("MySQL.Password", "");
		getConfig().addDefault("MySQL.Database", "");
		getConfig().addDefault("MySQL.Port", 3306);
		getConfig().addDefault("Vault.VaultGroupManage", true);
		getConfig().addDefault("Vault.Command.Set", "");
		getConfig().addDefault("Vault.Command.Reset", "");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	private void configUpdate() {
		confversion = getConfig().getInt("ConfigFileVersion", 1);
		
		// Config files older than version 2 are replaced by the defaults:
		if (getConfig().getInt("ConfigFileVersion") < 2) {
			
			File configfile = new File("./plugins/PlayerVIP/config.yml");
			configfile.delete();
			
			loadconfig();
			reloadConfig();
			
			System.out.println("[PlayerVIP] IMPORTANT!!! Through a config-Update you must reconfigure this Plugin!");
		}
		
		getConfig().set("ConfigFileVersion", 3);
		saveConfig();
		reloadConfig();
		
	}
	
	// Shedule Start:
	public void ShedulerFunc() {
		// get interval to check for expireDate:
		long intervaltmp = getConfig().getLong("GlobalOptions.Interval", 60);
		long interval = intervaltmp * 20;
		
		// the check runs on the server's main thread, as the commands that share its connection do:
		task = getServer().getScheduler().runTaskTimer(this, new Runnable() {
			public void run() {
				CheckVIP();
				if (enableLog) {
					System.out.println("VIP-Check finished!");
				}
			}
		}, interval, interval);
	}
	
	// Executed each interval through the scheduler, checks the online VIPs for expiry:
	public void CheckVIP() {
		if (useMySQL) {
			reconnectdb(false);
			CheckVIP_MYSQL();
		}
		else if (useSQLITE) {
			reconnectdb(false);
			CheckVIP_SQLITE();
		}
		else {
			CheckVIP_PHP();		
		}
	}
	
	// Define check-function:
	private boolean VerifyVIPCode(String playername, String code, String weburl) throws IOException {
		// Codes with quotes or backslashes could break out of the SQL string literal:
		if ((useMySQL || useSQLITE) && (code.contains("'") || code.contains("\\"))) {
			return false;
		}
		if (useMySQL) {
			reconnectdb(false);
			return VerifyVIPCode_MYSQL(playername, code);
		}
		else if (useSQLITE) {
			reconnectdb(false);
			return VerifyVIPCode_SQLITE(playername, code);
		}
		else {
			return VerifyVIPCode_PHP(playername, code, weburl);
		}
	}
	
	// Call WebServer to check for VIP Membership with the VIP-Script
	private boolean VerifyVIPCode_PHP(String playername, String code, String weburl) throws IOException {
		// the name and the code are encoded, so that a code's own & or = stays part of it:
		URL url = new URL (weburl + "include/check.php?playername=" + URLEncoder.encode(playername, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8"));
		URLConnection connect = url.openConnection();
		InputStreamReader lineReader = new InputStreamReader(connect.getInputStream());
		BufferedReader buffer = new BufferedReader(lineReader);
		
		// Define variables:
		String zeile=null;
		boolean isvip = false;
		// reading line by line from webpage:
		while((zeile= buffer.readLine()) != null) {
			System.out.println("VerifyVIPCode: " + zeile);
			// if text "Code ist korrekt" is located...
			if (zeile.equals("Code ist korrekt")) {
				String GroupID = buffer.readLine();
				if (useVault) {
					// Changing VIP-Group through vault:
					setGroup(Bukkit.getServer().getPlayer(playername), getConfig().getString("VIP.Group.Group" + GroupID, "VIP"), MEMBERgrp);
				}
				else {
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsSet.replace("{PLAYER}", playername).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + GroupID, "VIP")));
				}
				isvip = true;
				// Execute VIP commands:
				ExecuteVIPCommands(getServer().getPlayer(playername));
			}
		}
		// Cleanup action
		buffer.close();
		lineReader.close();
		return isvip;
	}
	
	// Check if player is VIP and the code is correct:
	private boolean VerifyVIPCode_MYSQL(String playername, String code) {
		try{	
			// Search for this code in DB:
			ResultSet res2 = mysql.query("SELECT * FROM gencode WHERE code='" + code + "'");
			// if code exists in DB:
			if (res2.next()) {
				// get duration of code:
				long duration = Long.parseLong(res2.getString("duration"));
				// get GroupID of code:
				int GroupID = Integer.parseInt(res2.getString("GroupID"));
				// get current timestamp:
				long timestamp = System.currentTimeMillis()  / 1000;
				// define variable restDuration:
				long restDuration = 0;
				// define isVIP variable:
				boolean isVIP = false;
				
				// search if player is in DB:
				ResultSet res3 = mysql.query("SELECT * FROM VIP WHERE Player='" + playername + "'");
				// if player is in DB:
				if (res3.next()) {
					// get expire date of player:
					long expireDate = Long.parseLong(res3.getString("Expire"));
					// calculate remaining time (+ later required):
					restDuration = expireDate - timestamp;
					// set isVIP to true:
					isVIP = true;
				}
				res3.close();
				
				// calculate expire date with duration of code + current time + old duration:
				long expireDate = duration + timestamp + restDuration;
				
				// If code is correct:
				if (res2.getString("Code").equals(code)) {
					res2.close();
					// delete code from gencode:
					ResultSet result1 = mysql.query("DELETE FROM gencode WHERE code='" + code + "'");
					result1.close();
					
					// if player is already in DB:
					if (isVIP) {
						// Update DB:
						mysql.query("UPDATE VIP SET Expire='" + expireDate + "', Code='" + code + "', GroupID='" + GroupID + "', SubGroup='0' WHERE Player='" 
								+ playername + "'").close();
					}
					else {
						// if player is NOT in DB:
						mysql.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES('" + playername + "','" + expireDate + "','" + code + "', '"
								+ GroupID + "', '0')").close();
					}
					if (useVault) {
						// Set VIP Group:
						setGroup(Bukkit.getServer().getPlayer(playername), getConfig().getString("VIP.Group.Group" + GroupID, "VIP"), MEMBERgrp);
					}
					else {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsSet.replace("{PLAYER}", playername).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + GroupID, "VIP")));
					}
					// execute VIP commands:
					ExecuteVIPCommands(getServer().getPlayer(playername));
					return true;
				}
			}
			res2.close();
		}
		catch (SQLException e) {
			System.out.println("[PlayerVIP] MySQL ERROR");
			e.printStackTrace();
		}
		return false;
	}
	
	// Check if player is VIP and the code is correct (SQLite):
	private boolean VerifyVIPCode_SQLITE(String playername, String code) {
		try{
			// checks, if Code is in DB:
			ResultSet res2 = sqlite.query("SELECT * FROM gencode WHERE code='" + code + "'");			
			if (res2.next()) {
				// get duration of code:
				long duration = Long.parseLong(res2.getString("duration"));
				// get GroupID of code:
				int GroupID = Integer.parseInt(res2.getString("GroupID"));
				// get current timestamp:
				long timestamp = System.currentTimeMillis()  / 1000;
				// define variable restDuration:
				long restDuration = 0;
				// define isVIP variable:
				boolean isVIP = false;
				
				// search if player is in DB:
				ResultSet res3 = sqlite.query("SELECT * FROM VIP WHERE Player='" + playername + "'");
				// if player is in DB:
				if (res3.next()) {
					// get expire date of player:
					long expireDate = Long.parseLong(res3.getString("Expire"));
					// calculate remaining time (+ later required):
					restDuration = expireDate - timestamp;
					// set isVIP to true:
					isVIP = true;
				}
				res3.close();
				
				// calculate expire date with duration of code + current time + old duration:
				long expireDate = duration + timestamp + restDuration;
				
				// If code is correct:
				if (res2.getString("Code").equals(code)) {
					res2.close();
					// delete code from gencode:
					ResultSet result1 = sqlite.query("DELETE FROM gencode WHERE code='" + code + "'");
					result1.close();
					// if player is already in DB:
					if (isVIP) {
						// Update DB:
						sqlite.query("UPDATE VIP SET Expire='" + expireDate + "', Code='" + code + "', GroupID='" + GroupID + "', SubGroup='0' WHERE Player='" 
								+ playername + "'").close();
					}
					else {
						// if player is NOT in DB:
						sqlite.query("INSERT INTO VIP(Player, Expire, Code, GroupID, SubGroup) VALUES('" + playername + "','" + expireDate + "','" + code + "', '"
								+ GroupID + "', '0')").close();
					}
					if (useVault) {
						// Set VIP Group:
						setGroup(Bukkit.getServer().getPlayer(playername), getConfig().getString("VIP.Group.Group" + GroupID, "VIP"), MEMBERgrp);
					}
					else {
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsSet.replace("{PLAYER}", playername).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + GroupID, "VIP")));
					}
					// execute VIP commands:
					ExecuteVIPCommands(getServer().getPlayer(playername));
					return true;
				}
			}
			res2.close();
			return false;
		}
		catch (SQLException e) {
			System.out.println("[PlayerVIP] SQLite ERROR");
			e.printStackTrace();
		}
		return false;
	}
	
	private void CheckVIP_PHP() {
		// Define variable with number of current players:
		Player[] onlineplayers = Bukkit.getServer().getOnlinePlayers();
		int maxMember = onlineplayers.length -1;
		String weburl = getConfig().getString("GlobalOptions.WebURL");
		
		// loop through all players on the server:
		for (int count = 0; count <= maxMember; count++) {
			// loop through all VIP-Groups on the server:
			for (int id = 1; id <= countVipGroups; id++) {
				// if actual player is VIP
				if (permission.playerInGroup(onlineplayers[count], getConfig().getString("VIP.Group.Group" + id, "VIP"))) {
					// get name of actual player:
					String playername = onlineplayers[count].getName();
					
					try
					{
						// Calling webpage to check the expire state:
						URL checkserv = new URL (weburl + "include/expire.php?player=" + playername);
						URLConnection conn = checkserv.openConnection();
						InputStreamReader inputstream = new InputStreamReader(conn.getInputStream());
						BufferedReader output = new BufferedReader(inputstream);
						
						// Define variables:
						String line= null;
						while((line= output.readLine()) != null) {
							System.out.println("CheckVIP: " + line);
							if (line.equals("VIP abgelaufen")) {
								if (useVault) {
									setGroup(onlineplayers[count], MEMBERgrp, getConfig().getString("VIP.Group.Group" + id, "VIP"));
								}
								else {
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsReset.replace("{PLAYER}", playername).replace("{GROUP}", MEMBERgrp));
								}
								onlineplayers[count].sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "Your VIP expired.");
							}
						}
						output.close();
						inputstream.close();
					} catch (IOException e)
					{
						// Send error message to console:
						System.out.println("Cant connect to Webserver!");
					}
				}
			}
		}
	}
	
	private void CheckVIP_MYSQL() {
		// Define variable with number of current players:
		Player[] onlineplayers = Bukkit.getServer().getOnlinePlayers();
		int maxMember = onlineplayers.length -1;
		
		// get timestamp:
		long timestamp = System.currentTimeMillis()  / 1000;
		
		// calculate expiredate of each player:
		for (int count = 0; count <= maxMember; count++) {
			// if this player is a VIP:
			for (int id = 1; id <= countVipGroups; id++) {
				if (permission.playerInGroup(onlineplayers[count], getConfig().getString("VIP.Group.Group" + id, "VIP"))) {
					String playername = onlineplayers[count].getName();
					
					try{	
						// check if player is in DB:
						ResultSet res1 = mysql.query("SELECT * FROM VIP WHERE Player='" + playername + "'");
						if (res1.next()) {
							// get expire date:
							long expire = res1.getLong("Expire");
							int SubGroup = Integer.parseInt(res1.getString("SubGroup"));
							// if expiredate is smaller than current time:
							if (expire < timestamp) {
								// delete player from DB:
								ResultSet result = mysql.query("DELETE FROM VIP WHERE Player='" + playername + "'");
								result.close();
								if (SubGroup == 1) {
									String setCommand = "manudelsub {PLAYER} {GROUP}";
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), setCommand.replace("{PLAYER}", playername).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + id, "VIP")));
								}
								else {
									if (useVault) {
										setGroup(onlineplayers[count], MEMBERgrp, getConfig().getString("VIP.Group.Group" + id, "VIP"));
									}
									else {
										 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsReset.replace("{PLAYER}", playername).replace("{GROUP}", MEMBERgrp));
									}
								}
								onlineplayers[count].sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "Your VIP expired.");
							}
							res1.close();
						}
					}
					catch (SQLException e) {
						System.out.println("[PlayerVIP] MySQL ERROR");
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void CheckVIP_SQLITE() {
		// Define variable with number of current players:
		Player[] onlineplayers = Bukkit.getServer().getOnlinePlayers();
		int maxMember = onlineplayers.length -1;
		
		// get timestamp:
		long timestamp = System.currentTimeMillis()  / 1000;
		
		// calculate expiredate of each player:
		for (int count = 0; count <= maxMember; count++) {
			// if this player is a VIP:
			for (int id = 1; id <= countVipGroups; id++) {
				if (permission.playerInGroup(onlineplayers[count], getConfig().getString("VIP.Group.Group" + id, "VIP"))) {
					String playername = onlineplayers[count].getName();
					
					try{
						// check if player is in DB:
						ResultSet res1 = sqlite.query("SELECT * FROM VIP WHERE Player='" + playername + "'");
						if (res1.next()) {
							// get expire date:
							long expire = res1.getLong("Expire");
							int SubGroup = Integer.parseInt(res1.getString("SubGroup"));
							// if expiredate is smaller than current time:
							if (expire < timestamp) {
								// delete player from DB:
								ResultSet result = sqlite.query("DELETE FROM VIP WHERE Player='" + playername + "'");
								result.close();
								if (SubGroup == 1) {
									String setCommand = "manudelsub {PLAYER} {GROUP}";
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), setCommand.replace("{PLAYER}", playername).replace("{GROUP}", getConfig().getString("VIP.Group.Group" + id, "VIP")));
								}
								else {
									if (useVault) {
										setGroup(onlineplayers[count], MEMBERgrp, getConfig().getString("VIP.Group.Group" + id, "VIP"));
									}
									else {
										 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsReset.replace("{PLAYER}", playername).replace("{GROUP}", MEMBERgrp));
									}
								}
								onlineplayers[count].sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "Your VIP expired.");
							}
							res1.close();
						}
					}
					catch (SQLException e) {
						System.out.println("[PlayerVIP] SQLite ERROR");
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void mySQLConnection() {
		// only if MySQL is enabled.
		if (useMySQL) {
			System.out.println("[PlayerVIP] Connect to Database...");
			
			// create the connection object:
			mysql = new MySQL(MYSQLhost, MYSQLport, MYSQLdatabase, MYSQLusername, MYSQLpassword);
			// checking if lib for MySQL is enabled:
			if (mysql.checklib()) {
				mysql.open();
				if (mysql.isOpen()) {
					System.out.println("[PlayerVIP] Connected to Database");
					try {
						ResultSet result1 = mysql.query("CREATE TABLE IF NOT EXISTS gencode(id INT(10) NOT NULL auto_increment,code VARCHAR(20) NOT NULL,duration VARCHAR(50) NOT NULL,GroupID VARCHAR(35) NOT NULL,PRIMARY KEY(id))");
						result1.close();
						System.out.println("[PlayerVIP] Table gencode created successfully");
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						ResultSet result2 = mysql.query("CREATE TABLE IF NOT EXISTS VIP(id INT(5) NOT NULL auto_increment,Player VARCHAR(50) NOT NULL,Expire VARCHAR(50) NOT NULL,Code VARCHAR(25) NOT NULL,GroupID VARCHAR(35) NOT NULL,SubGroup VARCHAR(1) NOT NULL DEFAULT 0,PRIMARY KEY(id))");				
						result2.close();
						System.out.println("[PlayerVIP] Table VIP created successfully");
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
				}
				else {
					// if MySQL-Connection failed, this message will be shown in log:
					System.out.println("[PlayerVIP] MySQL-Connection failed!");
					useMySQL = false;
				}
			}
			else {
				log.warning("[PlayerVIP] Lib not found!");
			}
		}
	}
	
	// SQLite database creation:
	private void sqliteConnection() {
		if (useMySQL) {
			useSQLITE = false;
		}
		if (useSQLITE) {
			System.out.println("[PlayerVIP] Connecting to SQLite-Database...");
			sqlite = new SQLite(getDataFolder().getAbsolutePath(), "VIPData");
			sqlite.open();
			System.out.println("[PlayerVIP] Connected to Database!");
			try {
				ResultSet result1 = sqlite.query("CREATE TABLE IF NOT EXISTS gencode(id INTEGER PRIMARY KEY AUTOINCREMENT,code VARCHAR(50) NOT NULL,duration VARCHAR(50) NOT NULL,GroupID VARCHAR(35) NOT NULL);");
				result1.close();
				ResultSet result2 = sqlite.query("CREATE TABLE IF NOT EXISTS VIP(id INTEGER PRIMARY KEY AUTOINCREMENT,Player VARCHAR(50) NOT NULL,Expire VARCHAR(50) NOT NULL,Code VARCHAR(25) NOT NULL,GroupID VARCHAR(35) NOT NULL,SubGroup VARCHAR(1) NOT NULL DEFAULT 0);");				
				result2.close();
				log.info("SQLite Database is ready to use");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	// if player does not have permission, this will be sent:
    public void NoPermission(Player player){
    	player.sendMessage(ChatColor.RED + "You do not have permission!");
    }
    
	 // set group:
	 private void setGroup(Player p, String newGroup, String oldGroup){
		 permission.playerAddGroup(p, newGroup);
		 permission.playerRemoveGroup(p, oldGroup);
	 }
	 
	   private boolean setupPermissions() {
	        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
	        
            if (permissionProvider != null) {
                permission = permissionProvider.getProvider();
            }
            
            if (permission != null) {
            	return true;
            }
            return false;
    }
	   
	   private boolean setupEconomy() {
		     RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		     
		     if (economyProvider != null) {
		         economy = economyProvider.getProvider();
		     }
		     
		     if (economy != null) {
		     	return true;
		     }
		     return false;
		 }
	   
	   @EventHandler
	   public void onPlayerJoin(PlayerJoinEvent event) {
			// get player:
			Player p = event.getPlayer();
			   
			// if PlayerJoinCheck is enabled:
			if (enableJoinCheck) {
				// get timestamp:
				long timestamp = System.currentTimeMillis() / 1000;
				
				// check if MySQL is used:
				if (useMySQL) {
					reconnectdb(false);
				    // check for VIP-Status, if MySQL is used:
					try {
						ResultSet result1 = mysql.query("SELECT * FROM VIP WHERE Player='" + p.getName() + "'");
						if (result1.next()) {
							int GroupID = result1.getInt("GroupID");
							long expire = Long.parseLong(result1.getString("Expire"));
							if (expire < timestamp) {
								ResultSet result2 = mysql.query("DELETE FROM VIP WHERE Player='" + p.getName() + "'");
								result2.close();
								if (useVault) {
									setGroup(p, MEMBERgrp, getConfig().getString("VIP.Group.Group" + GroupID, "VIP"));
								}
								else {
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsReset.replace("{PLAYER}", p.getName()).replace("{GROUP}", MEMBERgrp));
								}
								p.sendMessage(ChatColor.RED + "[PlayerVIP] VIP expired!");
							}
							result1.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				else if (useSQLITE) {
					reconnectdb(false);
				    // check for VIP-Status, if SQLite is used:
					try {
						ResultSet result1 = sqlite.query("SELECT * FROM VIP WHERE Player='" + p.getName() + "'");
						if (result1.next()) {
							int GroupID = result1.getInt("GroupID");
							long expire = Long.parseLong(result1.getString("Expire"));
							if (expire < timestamp) {
								ResultSet result2 = sqlite.query("DELETE FROM VIP WHERE Player='" + p.getName() + "'");
								result2.close();
								if (useVault) {
									setGroup(p, MEMBERgrp, getConfig().getString("VIP.Group.Group" + GroupID, "VIP"));
								}
								else {
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsReset.replace("{PLAYER}", p.getName()).replace("{GROUP}", MEMBERgrp));
								}
								p.sendMessage(ChatColor.RED + "[PlayerVIP] VIP expired!");
							}
							result1.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				else {
					// if PHP is used:	
					String weburl = getConfig().getString("GlobalOptions.WebURL");
					try {
						// Calling webpage to check the expire state:
						URL checkserv = new URL (weburl + "include/expire.php?player=" + p.getName());
						URLConnection conn = checkserv.openConnection();
						InputStreamReader inputstream = new InputStreamReader(conn.getInputStream());
						BufferedReader output = new BufferedReader(inputstream);
						
						// Define variables:
						String line= null;
						while((line= output.readLine()) != null) {
							System.out.println("CheckVIP: " + line);
							if (line.equals("VIP abgelaufen")) {
								String GroupID = output.readLine();
								if (useVault) {
									setGroup(p, MEMBERgrp, getConfig().getString("VIP.Group.Group" + GroupID, "VIP"));
								}
								else {
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), VaultCommandsReset.replace("{PLAYER}", p.getName()).replace("{GROUP}", MEMBERgrp));
								}
								p.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.WHITE + "Your VIP expired.");
							}
						}
						inputstream.close();
						output.close();
					} catch (IOException e)
					{
						// Send error message to console:
						System.out.println("[PlayerVIP] Can not connect to Webserver!");
					}
				}
			}
			
			// If Updater is enabled:
			if (enableUpdater) {
				if (p.hasPermission("playervip.update")) {
					if (checkUpdates()) {
						p.sendMessage(ChatColor.RED + "[PlayerVIP] " + ChatColor.BLUE + "A new Version of PlayerVIP is available.");
					}
				}
			}
	   }
	   
	   // Converting timestamp to remaining time on VIP (X Days, Y Hours, Z Minutes, ...):
	   private String getTime(long time) {
		   int day = 0, hour = 0, minute = 0, seconds = 0;
		   
		   while (time >= 86400) {
				day++;
				time = time - 86400;
			}
			
			while (time >= 3600) {
				hour++;
				time = time - 3600;
			}
			
			while (time >= 60) {
				minute++;
				time = time - 60;
			}
			
			seconds = (int) time;
			
			String remTime = day + " Days, " + hour + " Hours, " + minute + " Minutes, " + seconds + " Seconds.";
			
			return remTime;
	   }
	   
	   private void ExecuteVIPCommands(Player p) {
			// Getting all commands:
			List<String> CommandList = getConfig().getStringList("VIP.Command.Commands");
				
			// Execute each Command:
			for (String Command : CommandList) {
				// Replace {PLAYER} with Playername:
				String CommandExecute = Command.replace("{PLAYER}", p.getName());
					
				// Execute the command on CONSOLE:
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), CommandExecute);
			}
	   }
	   
	   private boolean importTXT(String fname) {
		   if (useMySQL) {
			   reconnectdb(false);
			   try {
					BufferedReader reader = new BufferedReader(new FileReader("./plugins/PlayerVIP/" +fname + ".txt"));
					String line = null;
					// read file line by line:
					while((line = reader.readLine()) != null) {
					   String [] splitter = line.split(":");
					   ResultSet writeQuery = mysql.query("INSERT INTO gencode(Code, Duration, GroupID) VALUES('" + splitter[0] + "', " + splitter[1] + ", " + splitter[2] + ")");
					   writeQuery.close();
					}
					reader.close();
					return true;
			   }
			   catch (Exception e) {
				   e.printStackTrace();
				   return false;
			   }
		   }
		   else if (useSQLITE) {
			   reconnectdb(false);
			   try {
					BufferedReader reader = new BufferedReader(new FileReader("./plugins/PlayerVIP/" +fname + ".txt"));
					String line = null;
					// read file line by line:
					while((line = reader.readLine()) != null) {
					   String [] splitter = line.split(":");
					   ResultSet writeQuery = sqlite.query("INSERT INTO gencode(Code, Duration, GroupID) VALUES('" + splitter[0] + "', " + splitter[1] + ", " + splitter[2] + ")");
					   writeQuery.close();
					}
					reader.close();
					return true;
			   }
			   catch (Exception e) {
				   e.printStackTrace();
				   return false;
			   }
		   }
		   return false;
	   }
	   
	   // Check for new Version on the update server:
	   private boolean checkUpdates() {
		   if (enableUpdater) {	   
			   try {
				URL updateserver = new URL(getConfig().getString("GlobalOptions.UpdateURL"));
				URLConnection connect = updateserver.openConnection();
				InputStreamReader input = new InputStreamReader(connect.getInputStream());
				BufferedReader reader = new BufferedReader(input);
				String newestVersion = reader.readLine();
				reader.close();
				// if versionPlugin is unequal to the newest version:
				if (!newestVersion.equalsIgnoreCase(versionPlugin)) {
					return true;
				}
				else {
					return false;
				}
			   }
			   catch (Exception e) {
				  e.printStackTrace(); 
			   }
		   }
		   return false;
	   }
	   
	   private void loadSettings() {
		// Loading Settings:
		   	useMySQL = getConfig().getBoolean("EnableFeatures.MySQL", false);
		   	useSQLITE = getConfig().getBoolean("EnableFeatures.SQLite", false);
			MYSQLhost = getConfig().getString("MySQL.Host", "");
			MYSQLusername = getConfig().getString("MySQL.Username", "");
			MYSQLpassword = getConfig().getString("MySQL.Password", "");
			MYSQLdatabase = getConfig().getString("MySQL.Database", "");
			MYSQLport = getConfig().getInt("MySQL.Port", 3306);
			countVipGroups = getConfig().getInt("VIP.Group.Groups", 1);
			MEMBERgrp = getConfig().getString("VIP.Group.Reset", "Member");
			useVault = getConfig().getBoolean("Vault.VaultGroupManage", true);
			enableLog = getConfig().getBoolean("EnableFeatures.Log", true);
			enableJoinCheck = getConfig().getBoolean("EnableFeatures.PlayerJoinCheck", false);
			enableEconomy = getConfig().getBoolean("EnableFeatures.VIPEconomy", false);
			EconomyBuyPrice = getConfig().getDouble("VIP.EConomy.BuyPrice", 0.0);
			EconomyReceiveMoney = getConfig().getDouble("VIP.EConomy.ReceiveMoney", 0.0);
			VaultCommandsSet = getConfig().getString("Vault.Command.Set", "");
			VaultCommandsReset = getConfig().getString("Vault.Command.Reset", "");
			enableUpdater = getConfig().getBoolean("EnableFeatures.Updater", true);
	   }
	   
	   private void upgradeDatabase() {
		   // If Version 1 was used, changes will be added to database:
			if (confversion <= 1) {
				log.info("Upgrade Database...");
				// database changes:
				String query1 = "ALTER TABLE gencode ADD GroupID VARCHAR(35) NOT NULL;";
				String query2 = "ALTER TABLE VIP ADD GroupID VARCHAR(35) NOT NULL;";
				String query3 = "UPDATE gencode SET GroupID='1';";
				String query4 = "UPDATE VIP SET GroupID='1';";
				
				if (useMySQL) {
					reconnectdb(false);
					try {
						mysql.query(query1);
						mysql.query(query2);
						mysql.query(query3);
						mysql.query(query4);
						log.info("[PlayerVIP] Database upgrade: SUCCESS!");
					} catch (SQLException e) {
						e.printStackTrace();
						log.info("[PlayerVIP] Database upgrade: FAILED!");
					}
				}
				if (useSQLITE) {
					reconnectdb(false);
					try {
						sqlite.query(query1);
						sqlite.query(query2);
						sqlite.query(query3);
						sqlite.query(query4);
						log.info("[PlayerVIP] Database upgrade: SUCCESS!");
					} catch (SQLException e) {
						e.printStackTrace();
						log.info("[PlayerVIP] Database upgrade: FAILED!");
					}
				}
			}
			if (confversion <= 2) {
				log.info("Upgrade Database...");
				String query1 = "ALTER TABLE VIP ADD SubGroup VARCHAR(1) NOT NULL DEFAULT 0;";
				String query2 = "UPDATE VIP SET SubGroup='0';";
				
				if (useMySQL) {
					reconnectdb(false);
					try {
						mysql.query(query1);
						mysql.query(query2);
						log.info("[PlayerVIP] Database upgrade: SUCCESS!");
					} catch (SQLException ex) {
						ex.printStackTrace();
						log.info("[PlayerVIP] Database upgrade: FAILED!");
					}
				}
				if (useSQLITE) {
					reconnectdb(false);
					try {
						sqlite.query(query1);
						sqlite.query(query2);
						log.info("[PlayerVIP] Database upgrade: SUCCESS!");
					} catch (SQLException e) {
						e.printStackTrace();
						log.info("[PlayerVIP] Database upgrade: FAILED!");
					}
				}
			}
	   }

}
