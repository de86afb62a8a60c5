/*
 * Parses a VAST XML string with a new AdHandler and wraps the outcome in a ParserObject. On
 * success the result flag is true and the handler's VastAd is attached. Any exception is logged,
 * and the result becomes false with a localized fault message carrying the exception text.
 */
package pt.sapo.android.sapokit.mediaplayer.parser;

import android.content.Context;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import pt.sapo.android.sapokit.mediaplayer.network.response.VastAd;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.mediaplayer.R;
import pt.sapo.mobile.android.sapokit.parse.ParserObject;

public class SaxParser {
	private static final String TAG = SaxParser.class.getSimpleName();

	public static ParserObject<VastAd> parseVastAd(Context context, String strVastAd) {

		ParserObject<VastAd> result = new ParserObject<VastAd>();

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

		try {
			// Namespace awareness makes the parser fill localName, which AdHandler matches element
			// names against.
			saxParserFactory.setNamespaceAware(true);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			AdHandler adHandler = new AdHandler();
			saxParser.parse(new InputSource(new StringReader(strVastAd)), adHandler);
			result.setResult(true);
			result.setParsedObject(adHandler.getVastAd());
		} catch (Exception e) {
			Log.e(TAG, "parseVastAd() - Unable to Parse XML for VastAd: ", e);
			result.setResult(false);
			result.setFaultString(context.getString(R.string.sapokit_mediaplayer_error_parsing, e.getMessage()));
		}

		return result;
	}

}
