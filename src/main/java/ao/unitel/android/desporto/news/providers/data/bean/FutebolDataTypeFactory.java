/*
 * Exposes FutebolJacksonDataTypes to the ORM's data type factory interface: lookup by constant
 * name and the full list of constants.
 */
package ao.unitel.android.desporto.news.providers.data.bean;

import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;

public class FutebolDataTypeFactory implements IAndroidBeanDataType.IAndroidBeanDataTypeFactory {

	/**
	 * The constants array is built once and the same instance is returned by every dataTypes call.
	 */
	private static final IAndroidBeanDataType[]	dataTypes	= FutebolJacksonDataTypes.values();

	@Override
	public IAndroidBeanDataType convert(String androidBeanDataType) {

		// An unknown name makes valueOf throw IllegalArgumentException.
		return FutebolJacksonDataTypes.valueOf(androidBeanDataType);
	}

	@Override
	public IAndroidBeanDataType[] dataTypes() {

		return dataTypes;
	}

}
