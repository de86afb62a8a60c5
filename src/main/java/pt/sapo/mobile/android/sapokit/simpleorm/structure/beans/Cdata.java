/*
 * Wraps a String value; toString returns it unchanged, or null when it is unset.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.structure.beans;

public class Cdata {

	public String cdata;

	public Cdata() {
	}

	public Cdata(String string){
		this.cdata = string;
	}
	
	@Override
	public String toString() {
		return cdata!=null?cdata.toString():null;
	}

}
