/*
 * Extends Jackson's standard deserializer provider to log every lookup and to wrap collection
 * deserializers in MyCollectionDeserializer. Typed lookups are only logged and then passed to the
 * standard provider. Value lookups for a named property whose requested type and declared type are
 * both collections get the wrapper, so such fields accept a single object as well as an array.
 */
package ao.unitel.android.desporto.news.providers.data.bean;

import org.codehaus.jackson.map.BeanProperty;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.deser.CollectionDeserializer;
import org.codehaus.jackson.map.deser.StdDeserializerProvider;
import org.codehaus.jackson.map.type.CollectionType;
import org.codehaus.jackson.type.JavaType;

import pt.sapo.mobile.android.sapokit.common.Log;

public class MyDeserializerProvider extends StdDeserializerProvider {
	private static final String	TAG	= "MyDeserializerProvider";

	@Override
	public JsonDeserializer<Object> findTypedValueDeserializer(DeserializationConfig config, JavaType type,
	        BeanProperty beanProperty) throws JsonMappingException {

		// Logged at verbose level on every lookup with no level check first.
		Log.v(TAG, "findTypedValueDeserializer config = " + config + " type = " + type + " beanProperty = "
		        + beanProperty);

		return super.findTypedValueDeserializer(config, type, beanProperty);
	}

	@Override
	public JsonDeserializer<Object> findValueDeserializer(DeserializationConfig config, JavaType type,
	        BeanProperty beanProperty) throws JsonMappingException {

		Log.v(TAG, "findValueDeserializer config = " + config + " type = " + type + " beanProperty = " + beanProperty);

		// Without a bean property, as for a root value, the standard lookup is used.
		if ((beanProperty != null)) {
			JavaType referrer = beanProperty.getType();

			// Wrapping needs a named property and a collection type both on the request and on the
			// property's declared type.
			if ((beanProperty.getName() != null && (type instanceof CollectionType) && (referrer instanceof CollectionType))) {
				Class<?> c = CollectionDeserializer.class;

				JsonDeserializer<Object> jd = super.findValueDeserializer(config, type, beanProperty);
				// Only a real CollectionDeserializer is wrapped; any other deserializer found for
				// the collection is returned as is.
				if (c.isInstance(jd)) {
					return new MyCollectionDeserializer(CollectionDeserializer.class.cast(jd));
				} else {
					return jd;
				}

			}

		}
		return super.findValueDeserializer(config, type, beanProperty);
	}

}
