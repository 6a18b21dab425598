package ru.norvinex.reclouditems;

import java.util.List;
import java.util.ListIterator;

import org.bukkit.ChatColor;

public class UtilString {
	
	public static String format(String format) {
		// null becomes an empty string, so a missing message key sends a blank line.
		if(format == null) return "";
		if(format.contains("&")){
		return ChatColor.translateAlternateColorCodes('&', format);
		} else {
			return format;
		}
	}
	
	/**
	 * Converts colour codes in place and returns the same list.
	 */
	public static List<String> list(List<String> in) {
		if(in.size() == 0) return in;
		ListIterator<String> iter = in.listIterator();
		while(iter.hasNext()){
			String cLine = iter.next();
			if(cLine.contains("&")){
				iter.set(ChatColor.translateAlternateColorCodes('&', cLine));
			}
		}
		return in;
	}
	/**
	 * Appends a to ed for numbers ending in 1, b for 2 to 4, and c otherwise. Endings 11 to 20
	 * always take c. The sign is ignored. Examples: 21 gives a, 12 gives c, 24 gives b.
	 */
	public static String Case(String ed, String a, String b, String c, long number){     
		if (number<0){number=-number;}         
		long last=number%100;         
		if (last> 10&& last<21){return ed+c;}         
		last=number%10;       
		if(last!=0 && last<=4){        
			if (last==1) return ed+a;         
			if (last<5){return ed+b;}         
			return ed+c;    
		}  return ed+c;         
	}
}
