/*
 * Lists the editorial content kinds, each pairing a FutebolDataTypes value with the column that
 * holds that kind's feed URL; all four constants use COMPETITIONS_ID. FutebolColumns stores
 * NEWS.ordinal() as an editorial type id, so reordering constants changes stored values.
 */
package ao.unitel.android.desporto.news.providers;

import ao.unitel.android.desporto.provider.FutebolDataTypes;

public enum EditorialTypes {

	
	NEWS(FutebolDataTypes.COMPETITIONS_ID,"NEWS_FEED"),VIDEOS(FutebolDataTypes.COMPETITIONS_ID,"VIDEOS_FEED"),PHOTOS_ALBUMS(FutebolDataTypes.COMPETITIONS_ID,"PHOTOS_ALBUMS_FEED"),PHOTOS(FutebolDataTypes.COMPETITIONS_ID,"PHOTOS_FEED");

	EditorialTypes(FutebolDataTypes _futebolDataTypes, String feedColumnName) {
		futebolDataTypes = _futebolDataTypes;
		this.feedColumnName = feedColumnName;	
	}
	
	
	FutebolDataTypes futebolDataTypes;
	
	/**
	 * Column on FutebolDataTypes.COMPETITIONS that contains feed url
	 */
	String feedColumnName;
	
	public FutebolDataTypes getFutebolDatatype(){
		return futebolDataTypes;
	}
	public String getFeedColumnName(){
		return feedColumnName;
	}
	
	
	
	
}
