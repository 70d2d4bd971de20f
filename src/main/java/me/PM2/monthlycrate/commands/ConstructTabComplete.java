package me.PM2.monthlycrate.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ConstructTabComplete implements TabCompleter {
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player)sender;
			if(!player.isOp() && !player.hasPermission(lookupStrings[7])) {
				return new ArrayList<String>();
			}
		}
		if(command.getName().equalsIgnoreCase(MonthlyCrate.getInstance().getConfig().getString(lookupStrings[10]))) {
			if(args.length == 1) {
				List<String> possible = new ArrayList<String>();
				List<String> commands = new ArrayList<String>();
				commands.add(lookupStrings[12]);
				commands.add(lookupStrings[4]);
				commands.add(lookupStrings[5]);
				commands.add(lookupStrings[11]);
				commands.add(lookupStrings[9]);
				commands.add(lookupStrings[2]);
				commands.add(lookupStrings[3]);
				commands.add(lookupStrings[6]);
				commands.add(lookupStrings[1]);
				if(args[0].equals("")) {
					//nothing typed yet, will list the entirety:
					for(int j=0;j<commands.size();j++) {
						possible.add(commands.get(j));
					}
				} else {
					//loops for matches:
					for(int i=0;i<commands.size();i++) {
						if(commands.get(i).toLowerCase().startsWith(args[0].toLowerCase())) {
							possible.add(commands.get(i));
						}
					}
				}
				Collections.sort(possible);
				return possible;
			}
			if(args.length == 2) {
				if(args[0].equalsIgnoreCase(lookupStrings[5]) || args[0].equalsIgnoreCase(lookupStrings[11])) {
					List<String> possible = new ArrayList<String>();
					if(args[1].equals("")) {
						//nothing typed yet, will list the entirety:
						for(Player onlinePlayer : Bukkit.getOnlinePlayers()) {
							possible.add(onlinePlayer.getName());
						}
					} else {
						//loops for matches:
						for(Player player : Bukkit.getOnlinePlayers()) {
							if(player.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
								possible.add(player.getName());
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				if(args[0].equalsIgnoreCase(lookupStrings[9])) {
					List<String> possible = new ArrayList<String>();
					List<String> crateNames = MonthlyCrate.getCrateNames();
					if(args[1].equals("")) {
						//nothing typed yet, will list the entirety:
						for(int j=0;j<crateNames.size();j++) {
							possible.add(crateNames.get(j));
						}
					} else {
						//loops for matches:
						for(int i=0;i<crateNames.size();i++) {
							if(crateNames.get(i).toLowerCase().startsWith(args[1].toLowerCase())) {
								possible.add(crateNames.get(i));
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				if(args[0].equalsIgnoreCase(lookupStrings[6])) {
					List<String> possible = new ArrayList<String>();
					List<String> commands = new ArrayList<String>();
					commands.add(lookupStrings[4]);
					commands.add(lookupStrings[5]);
					commands.add(lookupStrings[11]);
					commands.add(lookupStrings[9]);
					if(args[1].equals("")) {
						//nothing typed yet, will list the entirety:
						for(int j=0;j<commands.size();j++) {
							possible.add(commands.get(j));
						}
					} else {
						//loops for matches:
						for(int i=0;i<commands.size();i++) {
							if(commands.get(i).toLowerCase().startsWith(args[1].toLowerCase())) {
								possible.add(commands.get(i));
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				if(args[0].equalsIgnoreCase(lookupStrings[1])) {
					List<String> possible = new ArrayList<String>();
					List<String> commands = new ArrayList<String>();
					commands.add(lookupStrings[8]);
					commands.add(lookupStrings[0]);
					if(args[1].equals("")) {
						//nothing typed yet, will list the entirety:
						for(int j=0;j<commands.size();j++) {
							possible.add(commands.get(j));
						}
					} else {
						//loops for matches:
						for(int i=0;i<commands.size();i++) {
							if(commands.get(i).toLowerCase().startsWith(args[1].toLowerCase())) {
								possible.add(commands.get(i));
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				return new ArrayList<String>();
			}
			if(args.length == 3) {
				if(args[0].equalsIgnoreCase(lookupStrings[5]) || args[0].equalsIgnoreCase(lookupStrings[11])) {
					List<String> possible = new ArrayList<String>();
					List<String> crateNames = MonthlyCrate.getCrateNames();
					if(args[2].equals("")) {
						//nothing typed yet, will list the entirety:
						for(int j=0;j<crateNames.size();j++) {
							possible.add(crateNames.get(j));
						}
					} else {
						//loops for matches:
						for(int i=0;i<crateNames.size();i++) {
							if(crateNames.get(i).toLowerCase().startsWith(args[2].toLowerCase())) {
								possible.add(crateNames.get(i));
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				if(args[0].equalsIgnoreCase(lookupStrings[6]) && args[1].equalsIgnoreCase(lookupStrings[9])) {
					List<String> possible = new ArrayList<String>();
					List<String> names = MonthlyCrate.getCompletionNames();
					if(args[2].equals("")) {
						//nothing typed yet, will list the entirety:
						for(int j=0;j<names.size();j++) {
							possible.add(names.get(j));
						}
					} else {
						//loops for matches:
						for(int i=0;i<names.size();i++) {
							if(names.get(i).toLowerCase().startsWith(args[2].toLowerCase())) {
								possible.add(names.get(i));
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				if(args[0].equalsIgnoreCase(lookupStrings[6]) && (args[1].equalsIgnoreCase(lookupStrings[5]) || args[1].equalsIgnoreCase(lookupStrings[11]))) {
					List<String> possible = new ArrayList<String>();
					if(args[2].equals("")) {
						//nothing typed yet, will list the entirety:
						for(Player onlinePlayer : Bukkit.getOnlinePlayers()) {
							possible.add(onlinePlayer.getName());
						}
					} else {
						//loops for matches:
						for(Player player : Bukkit.getOnlinePlayers()) {
							if(player.getName().toLowerCase().startsWith(args[2].toLowerCase())) {
								possible.add(player.getName());
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				return new ArrayList<String>();
			}
			if(args.length == 4) {
				if(args[0].equalsIgnoreCase(lookupStrings[6]) && (args[1].equalsIgnoreCase(lookupStrings[5]) || args[1].equalsIgnoreCase(lookupStrings[11]))) {
					List<String> possible = new ArrayList<String>();
					List<String> names = MonthlyCrate.getCompletionNames();
					if(args[3].equals("")) {
						//nothing typed yet, will list the entirety:
						for(int j=0;j<names.size();j++) {
							possible.add(names.get(j));
						}
					} else {
						//loops for matches:
						for(int i=0;i<names.size();i++) {
							if(names.get(i).toLowerCase().startsWith(args[3].toLowerCase())) {
								possible.add(names.get(i));
							}
						}
					}
					Collections.sort(possible);
					return possible;
				}
				return new ArrayList<String>();
			}
		}
		return null;
	}
	
	private static final String[]lookupStrings;
	//decodes the lookup strings, segment by segment, from two encoded sources
	static{
		String[] result=new String[13];
		int resultIdx=0;
		String string="";
		int stringLength="".length();
		char charCount='\u0003';
		int i=-1;
		outer:
		while(true){
			i++;
			String original=string.substring(i,i+charCount);
			int mode=-1;
			while(true){
				String decodedString=xorDecode(toXorChars(original));
				switch(mode){
					case 0:
						result[resultIdx++]=decodedString;
						if((i+=charCount)<stringLength){
							charCount=string.charAt(i);
							break;
						}
						lookupStrings=result;
						break outer;
					default:
						result[resultIdx++]=decodedString;
						if((i+=charCount)<stringLength){
							charCount=string.charAt(i);
							continue outer;
						}
						string="";
						stringLength="".length();
						charCount='\u0005';
						i=-1;
						break;
				}
				i++;
				original=string.substring(i,i+charCount);
				mode=0;
			}
		}
	}
	static private char[]toXorChars(String original){
		char[]chars=original.toCharArray();
		if(chars.length<2)
			chars[0]=(char)(chars[0]^0x16);
		return chars;
	}
	static private String xorDecode(char[]chars){
		for(int j=0,n=chars.length;n>j;j++){
			chars[j]=(char)(chars[j]^(switch(j%7){
				case 0->'y';
				case 1->'K';
				case 2->'s';
				case 3->'J';
				case 4->'5';
				case 5->'B';
				default->0x16;
			}));
		}
		return new String(chars) .intern();
	}
}
