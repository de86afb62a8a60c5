/*
 * Turns JSON from a stream or string into an instance of the class given at construction, using a
 * Jackson ObjectMapper shared by all instances. The mapper is built once on first use: it ignores
 * unknown properties, accepts a lone value where an array is expected, and capitalizes the first
 * letter of each property name so lowercase beans match capitalized JSON keys. Parse, mapping and
 * I/O failures are logged and turn into a null result instead of an exception.
 */
package ao.unitel.android.desporto.news.providers.data.bean;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.MapperConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.PropertyNamingStrategy;
import org.codehaus.jackson.map.introspect.AnnotatedField;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IServiceProcess;

public class JacksonServiceProcessor implements IServiceProcess {

	/**
	 * Shared by all instances and created lazily in getMapper.
	 */
	private static ObjectMapper	mapper;
	Class<?>					container;

	/**
	 * Synchronized so concurrent first calls cannot build two mappers.
	 */
	public static synchronized ObjectMapper getMapper() {

		if (mapper == null) {
			mapper = new ObjectMapper();

			// Unknown JSON fields are skipped, single values are accepted as one-element arrays,
			// and access modifiers are not overridden.
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			mapper.configure(DeserializationConfig.Feature.CAN_OVERRIDE_ACCESS_MODIFIERS, false);

			mapper.setPropertyNamingStrategy(new PropertyNamingStrategy() {

				@Override
				public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {

					String nowDefaultName;

					// The setter name team_teamId is mapped straight to TeamId rather than
					// capitalized.
					if (defaultName.equals("team_teamId")) {

						nowDefaultName = "TeamId";

					} else {

						// replaceFirst swaps the first match of the leading letter, which is the
						// leading letter itself; setMatchId's name matchId becomes MatchId, and an
						// empty name would throw from substring.
						String firstLetter = defaultName.substring(0, 1);
						nowDefaultName = defaultName.replaceFirst(firstLetter, firstLetter.toUpperCase());

						if (Log.isVerbose()) {
							Log.v("IServiceProcess", "config = " + config + " defaultName = " + defaultName + " nowDefaultName = " + nowDefaultName);
						}
					}

					return nowDefaultName;
				}

				@Override
				public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {

					// Fields get the same capitalization as setters, with no special case.
					String firstLetter = defaultName.substring(0, 1);
					String nowDefaultName = defaultName.replaceFirst(firstLetter, firstLetter.toUpperCase());

					if (Log.isVerbose()) {
						Log.v("IServiceProcess", "config = " + config + " defaultName = " + defaultName + " nowDefaultName = " + nowDefaultName);
					}
					return nowDefaultName;
				}
			});
		}

		return mapper;
	}

	/**
	 * The class passed here is the target type for every process call.
	 */
	public JacksonServiceProcessor(Class<?> container) {

		super();
		this.container = container;

	}

	@Override
	public Object process(InputStream contentStream) {

		Object result = null;
		try {

			// Any failure is logged and result stays null, so callers must check for null.
			result = getMapper().readValue(contentStream, container);

		} catch (JsonParseException e) {

			Log.e("IServiceProcess", "parse stream", e);

		} catch (JsonMappingException e) {

			Log.e("IServiceProcess", "parse stream", e);

		} catch (IOException e) {

			Log.e("IServiceProcess", "parse stream", e);

		}

		return result;

	}

	@Override
	public Object process(String content) {

		Object result = null;
		try {

			// Same handling as the stream version: errors are logged and null is returned.
			result = getMapper().readValue(content, container);

		} catch (JsonParseException e) {

			Log.e("IServiceProcess", "parse string", e);
		} catch (JsonMappingException e) {

			Log.e("IServiceProcess", "parse string", e);
		} catch (IOException e) {

			Log.e("IServiceProcess", "parse string", e);
		}

		return result;
	}

}
