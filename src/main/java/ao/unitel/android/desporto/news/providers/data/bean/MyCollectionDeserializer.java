/*
 * Deserializes a collection property that may arrive as a JSON array or as a single object. It
 * wraps Jackson's standard CollectionDeserializer: arrays go to it unchanged, while a lone object
 * is read with its content deserializer and placed in a new one-element list.
 * MyDeserializerProvider installs it for collection properties.
 */
package ao.unitel.android.desporto.news.providers.data.bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.deser.CollectionDeserializer;

public class MyCollectionDeserializer extends JsonDeserializer<Object> {

	private static final String		TAG	= "MyCollectionDeserializer";
	CollectionDeserializer		collectionDeserializer;

	public MyCollectionDeserializer(CollectionDeserializer collectionDeserializer) {
		super();
		this.collectionDeserializer = collectionDeserializer;

	}

	@Override
	public Collection<Object> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
	        JsonProcessingException {

		Collection<Object> collection;
		// Reads the parser's current token to choose the path; an array is handled entirely by the
		// wrapped deserializer.
		if (jp.getCurrentToken().equals(JsonToken.START_ARRAY)) {
			collection = collectionDeserializer.deserialize(jp, ctxt);
		} else {
			collection = new ArrayList<Object>();
			// A single object is read as one element; any other token, such as null or a scalar,
			// gives an empty list.
			if (jp.getCurrentToken().equals(JsonToken.START_OBJECT)) {
				Object object = collectionDeserializer.getContentDeserializer().deserialize(jp, ctxt);
				collection.add(object);
			}
		}

		return collection;
	}

}
