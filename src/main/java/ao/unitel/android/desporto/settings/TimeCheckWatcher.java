package ao.unitel.android.desporto.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * TextWatcher that enables the accept button only while the text parses as a time.
 */
public class TimeCheckWatcher implements TextWatcher {
	
	private static final String TAG = "TimeCheckWatcher";
    private Button acceptButton;
    private EditText value;
    private DateFormat dateFormat;
	private Calendar time;

    /**
     * Constructor
     *
     * @param acceptButton Button enabled while the entered time is valid.
     * @param value the field holding the entered time
     * @param dateFormat format used to parse the entered time
     * @param time Time in which the date is to be returned
     */
    public TimeCheckWatcher(Button acceptButton, EditText value, DateFormat dateFormat, Calendar time) {
        this.acceptButton = acceptButton;
        this.value = value;
        this.dateFormat = dateFormat;
        this.time = time;
    }

    /** {@inheritDoc} */
    public void afterTextChanged(Editable s) {
        try {
        	String strTime = s.toString();
        	// A trailing unparsed suffix still parses, since DateFormat.parse(String) only needs a
        	// valid prefix.
        	Date tmp = dateFormat.parse(strTime);
        	
            acceptButton.setEnabled(true);
            value.setError(null);
            // Only a successful parse updates the shared Calendar; invalid text leaves the last
            // valid time in it.
            time.setTime(tmp);
            
        } catch (ParseException e) {
        	// An empty field throws ParseException, so it also disables the button and shows the
        	// error.
        	acceptButton.setEnabled(false);
        	value.setError("invalid time");
        }
    }

    /** {@inheritDoc} */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    /** {@inheritDoc} */
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
