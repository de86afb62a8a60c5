/*
 * Static helpers that classify a numeric competition key by comparing it with -100.
 */
package ao.unitel.android.desporto.utils;

import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;

public class Utils {
	/**
	 * Keys at or below -100 count as not football: "-100" and "-250" give true, "7" gives false,
	 * and a non-integer such as "x" throws.
	 */
	public static boolean isNotFootballException(String key) throws InvalidCompetitionException{
		
		try{
			return  Integer.parseInt(key) <= Integer.parseInt("-100");	
		} catch (NumberFormatException e){
			throw new InvalidCompetitionException();	
		}
	}
	/**
	 * Same test, but an unparseable key yields false instead of throwing.
	 */
	public static boolean isNotFootball(String key) {
		boolean isNotFootball = false; 
		try{
			isNotFootball = isNotFootballException(key);
		} catch (InvalidCompetitionException e) {
		}
		return isNotFootball;	
	}
}
