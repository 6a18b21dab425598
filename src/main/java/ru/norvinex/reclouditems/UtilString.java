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
	 * Appends one to stem for numbers ending in 1, few for 2 to 4, and many otherwise. Endings 11
	 * to 20 always take many. The sign is ignored. Examples: 21 gives one, 12 gives many, 24 gives few.
	 */
	public static String Case(String stem, String one, String few, String many, long number){     
		if (number<0){number=-number;}         
		long last=number%100;         
		if (last> 10&& last<21){return stem+many;}         
		last=number%10;       
		if(last!=0 && last<=4){        
			if (last==1) return stem+one;         
			if (last<5){return stem+few;}         
			return stem+many;    
		}  return stem+many;         
	}
}
